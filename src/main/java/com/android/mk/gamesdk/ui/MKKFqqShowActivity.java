/*
 * Customer-service screen with a back control and a close control. Back calls close() for this
 * screen alone, while close finishes every activity tracked by MDActivityManager. On each resume
 * the orientation follows the SDK setting.
 */
package com.android.mk.gamesdk.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKKFqqShowActivity extends MKBaseActivity implements View.OnClickListener{

	
	private LinearLayout btn_back;
	private LinearLayout md_close_btn;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "mk_kefu_show_activity"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViews();
		// findViews must run before setListeners, which attaches listeners to the views it found.
		initViews();
		setListeners();
	}
	
	
	//绑定控件
	private void findViews(){
		//顶部的控件
		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_back_btn"));
		md_close_btn = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_close_btn"));
	}
	
	private void setListeners(){
		btn_back.setOnClickListener(this);
		md_close_btn.setOnClickListener(this);
	}

	/**
	 * The same orientation rule as the other SDK screens: SCREEN_PORTRAIT gives portrait, anything else
	 * landscape.
	 */
	public void onResume() {
		if(MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initViews(){
		
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks are matched against the ids read from the found views, since those ids are
		// resolved by name at run time.
		if(id == btn_back.getId()){
			close();
		}else if(id == md_close_btn.getId()){
			MDActivityManager.getAppManager().finishAllActivity();
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates, so a configuration change gets the default handling.
		super.onConfigurationChanged(newConfig);
	}
	
}
