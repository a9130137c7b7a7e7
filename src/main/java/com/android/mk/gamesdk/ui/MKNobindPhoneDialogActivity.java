/*
 * Shows a dialog-style screen with a single confirm button that closes it. The soft keyboard is
 * kept hidden, and on each resume the orientation follows the SDK settings.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
* @desc 提示未绑定手机的Activity
*
*/
public class MKNobindPhoneDialogActivity extends MKBaseActivity {

    private Context mContext;

    private Button btn_no_bind_phone_btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews, which uses it for the id lookup.
        mContext = this;
        setContentView(MDResourceUtil.getLayout(this, "md_nobind_phone_activity"));
        // The keyboard state is set to hidden so it does not open when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
    }

    private void initViews() {
        btn_no_bind_phone_btn_confirm = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_no_bind_phone_btn_confirm"));
        btn_no_bind_phone_btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onResume() {
        // Any orientation setting other than SCREEN_PORTRAIT gives sensor landscape, and it is
        // requested before super.onResume().
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
    }
}
