/*
 * Shows the user's bound phone number with its middle digits masked and sends the user on from
 * there. onCreate inflates the layout, then initViews finds the views and fills in the number,
 * then setListener wires the buttons, so the views are found before any listener uses them. Back
 * and confirm close only this screen, close finishes every activity tracked by MDActivityManager,
 * and the change link calls hide() before handing off to the platform's bindPhoneModify flow.
 * onResume applies the SDK's configured orientation again each time the screen comes forward.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
 * 修改绑定手机的activity
 * 
 */
public class MKChangeBindPhoneActivity extends MKBaseActivity {

	private LinearLayout back_btn;

	private LinearLayout close_btn;

	private Context mContext;

	private TextView tv_change_bind_phone;
	
	private EditText phone_et;
	
	private Button btn_no_bind_phone_btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(MKChangeBindPhoneActivity.this,
				"md_change_phone_activity"));
		// Keeps the soft keyboard down when the screen opens, even though the number field could
		// take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		setListener();
	}

	public void onResume() {
		int orientation = MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation();
		if (orientation == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
	}
	

	private void initViews() {
		mContext = MKChangeBindPhoneActivity.this;
		tv_change_bind_phone = (TextView) findViewById(MDResourceUtil.getId(
				mContext, "tv_change_bind_phone"));
		back_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
				"md_back_btn"));
		close_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
				"md_close_btn"));
		
		phone_et = (EditText) findViewById(MDResourceUtil.getId(
				mContext, "phone_et"));
		btn_no_bind_phone_btn_confirm = (Button) findViewById(MDResourceUtil.getId(
				mContext, "btn_no_bind_phone_btn_confirm"));
		phone_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Keeps the first 3 characters and everything from index 9 on, with six asterisks between
		// them, so an 11-digit number 12345678901 becomes 123******01. The bound number needs at
		// least 9 characters or substring throws.
		phone_et.setText(MKCommplatform.getInstance(mContext).getUserInfo().getBindPhoneNum().substring(0, 3) +
				"******" + MKCommplatform.getInstance(mContext).getUserInfo().getBindPhoneNum().substring(9));
	}

	private void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
		
		tv_change_bind_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				MKCommplatform.getInstance(mContext).bindPhoneModify();
			}
		});
		
		// Confirm behaves like back and closes this screen.
		btn_no_bind_phone_btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
	

	
}
