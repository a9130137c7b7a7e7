/*
 * Notice screen for an account with no bound phone. It sets the title and wires its two buttons,
 * and it sends no requests. Back calls close(), which leaves this screen. Close asks
 * MDActivityManager to finish every activity it tracks, which ends the whole flow at once. The
 * orientation follows the SDK setting on each resume.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKForgetPasswdNoBindPhoneActivity extends MKBaseActivity{
	private TextView tv_title;
	private ImageView btn_back,btn_close;
	
	private Context mContext;
	
	@Override   
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);   
        setContentView(MDResourceUtil.getLayout(MKForgetPasswdNoBindPhoneActivity.this,"md_forget_passwd_nobind_phone_activity"));
        initViews();
        setListeners();
    }  
	
	@Override
    public void onResume() {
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
   
	private void initViews(){
		mContext=this;
		tv_title=(TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "find_passwd")));
		btn_back=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		// Close keeps its layout visibility here, while the other recovery screens hide it.
		btn_close=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
	}
	
	private void setListeners(){
		//返回按钮
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		//关闭按钮
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike back, this does not call close(); it ends every activity that
				// MDActivityManager tracks, not only this one.
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
	}
}
