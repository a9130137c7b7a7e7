/*
 * Personal center screen showing the current account name and, when a phone is bound, a masked
 * phone number. initViews reads the user info once from the MKCommplatform singleton and fills the
 * text views, and setListener wires the close and change-account buttons. onResume reapplies the
 * screen orientation from the SDK settings each time the screen comes to the front. The
 * change-account button calls hide on this screen before asking MKCommplatform to switch accounts.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
 * @desc: 个人中心
 * @FileName: com.android.mk.gamesdk.ui.MKUserCenterActivity.java
 */
public class MKUserCenterActivity extends MKBaseActivity {
    private Context mContext;
    private MKUserInfo userInfo;
    private LinearLayout btn_close;
    private Button btn_change_account;
    private TextView mk_user_center_account;
    private TextView mk_user_center_bind_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "md_user_center_activity"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        setListener();
    }

    /**
     * Any orientation setting other than SCREEN_PORTRAIT selects sensor landscape. The sensor
     * variants let the device rotate 180 degrees within the chosen orientation.
     */
    @Override
    public void onResume() {
        /**
         * 根据SDK配置设置屏幕方向
         */
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        mContext = MKUserCenterActivity.this;
        // The text views are filled only here, from the user info as it stands when the activity
        // is created.
        userInfo = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo();
        btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
        btn_change_account = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_change_account"));
        mk_user_center_account = (TextView) findViewById(MDResourceUtil.getId(mContext, "mk_user_center_account"));
        mk_user_center_bind_phone = (TextView) findViewById(MDResourceUtil.getId(mContext, "mk_user_center_bind_phone"));
        mk_user_center_account.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "user_center")));

        if (userInfo.isHasMobile()) {
            // Names shorter than 7 characters are shown whole. Longer ones keep the first three
            // characters and everything from index 7 on, with "****" in between, so "13812345678"
            // becomes "138****5678".
            mk_user_center_account.setText(userInfo.getShowName().length() < 7 ? userInfo.getShowName() : userInfo.getShowName().substring(0, 3) + "****" + userInfo.getShowName().substring(7));
            // The bound number gets the same mask, with characters 3 to 6 replaced by four
            // asterisks, so "13900001111" shows as "139****1111".
            mk_user_center_bind_phone.setText(userInfo.getBindPhoneNum().substring(0, 3) + "****" + userInfo.getBindPhoneNum().substring(7));
        } else {
            mk_user_center_account.setText(userInfo.getShowName());
            // Without a bound phone, the phone row is removed from the layout rather than left
            // blank.
            mk_user_center_bind_phone.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                close();
            }
        });

        btn_change_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MKUserCenterActivity.this.hide();
                // 重新登录
                MKCommplatform.getInstance(mContext).switchAccount();
            }
        });


    }

}
