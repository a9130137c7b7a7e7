/*
 * Shows a prompt before a tourist login and lets the user either back out or go ahead. onCreate
 * inflates the layout by resource name and initView wires the two buttons. The "content" extra
 * from the launching intent is held in a field until the start button hands it to MKCommplatform,
 * after which every activity tracked by MDActivityManager is finished.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;

/**
 * @desc: 游客登陆提示界面
 * @FileName: com.android.mk.gamesdk.ui.MKTouristActivity.java
 */
public class MKTouristActivity extends MKBaseActivity {
    private Context mContext;
    private Button mk_three_login_tourist_tip_cancel;
    private Button mk_three_login_tourist_tip_start;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this,"mk_three_login_tourist_tip"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        initView();
    }

    private void initView(){
        // This is null if the launching intent carried no "content" extra, and it is passed on
        // unchanged when the start button is pressed.
        content = getIntent().getStringExtra("content");
        mk_three_login_tourist_tip_cancel = (Button) findViewById(MDResourceUtil.getId(this,"mk_three_login_tourist_tip_cancel"));
        mk_three_login_tourist_tip_start = (Button) findViewById(MDResourceUtil.getId(this,"mk_three_login_tourist_tip_start"));
        mk_three_login_tourist_tip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling finishes only this screen, and no login data is parsed.
                MKTouristActivity.this.finish();
            }
        });
        mk_three_login_tourist_tip_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKCommplatform.getInstance(mContext).parseTouristLoginInfo(content);
                // This runs after the login info has been handed over, so the whole tracked
                // activity stack closes once the tourist login has started.
                MDActivityManager.getAppManager().finishAllActivity();
            }
        });
    }
}
