/*
 * Shows the current user's real-name details in masked form. Only the first character of the name
 * is kept, and an 18-character ID number shows its first and last three characters. The back,
 * close and submit buttons all just close the screen, so nothing is edited or sent.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
 * 查询实名信息
 * 
 */
public class MKShowRealInfoActivity extends MKBaseActivity {

	private TextView tv_title;
	private TextView name_tv, idcard_tv;
	private ImageView btn_back;
	private ImageView btn_close;
	private Button btn_submit;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_show_realinfo_activity"));
		

		initViews();
		setListeners();
	}
	
	@Override
	public void onResume() {
		// Orientation follows the SDK settings and is applied before super.onResume.
		if(MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews() {
		// mContext is set first because every view and string lookup below uses it.
		mContext = this;
		tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "real_info")));
		name_tv = (TextView) findViewById(MDResourceUtil.getId(mContext, "name_tv"));
		idcard_tv = (TextView) findViewById(MDResourceUtil.getId(mContext, "idcard_tv"));
		MKUserInfo userInfo = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo();
		// isEmpty is called on the value directly, so a null name throws here. A non-empty name
		// keeps its first character followed by "**", so "ABCD" becomes "A**"; an empty name
		// leaves the layout's text unchanged.
		String name = userInfo.getRealName();
		if(!name.isEmpty()){
			name = name.substring(0, 1) + "**";
			name_tv.setText(name);
		}
		String idcard = userInfo.getIdCard();
		// Only an ID of exactly 18 characters is masked and shown, for example
		// "123456789012345678" becomes "123************678". Any other length leaves the view
		// unset, and a null value throws.
		if(idcard.length() == 18){
			idcard = idcard.substring(0, 3) + "************" + idcard.substring(15);
			idcard_tv.setText(idcard);
		}
		
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
		
	} 

	private void setListeners() {

		// All three buttons call close(), so the submit button sends nothing.
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}

		});
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}

		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}

		});

	}

}
