/*
 * Lets the signed-in user enter a new phone number and request a code for it. The text watcher
 * enables the confirm button only while the field has text. onClick trims the input, checks that
 * it is non-empty and matches the number pattern, then hides this screen and passes the number and
 * the account from getDjAccount to goGetCode. Back finishes only this screen, while close finishes
 * every screen on the MDActivityManager stack.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
 * 绑定新手机
 */
public class MKBindNewPhoneActivity extends MKBaseActivity implements
		View.OnClickListener {

	private LinearLayout btn_close, btn_back;

	private Button btn_no_bind_phone_btn_confirm;

	private EditText phone_et;

	private Context mContext;

	// load the user input phone number
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this,
				"md_bind_new_phone_activity"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViews();

		setListeners();
	}
	
	private void findViews() {
		mContext = this;
		
		btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(this,
				"md_close_btn"));

		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(this,
				"md_back_btn"));

		phone_et = (EditText) findViewById(MDResourceUtil.getId(this,
				"phone_et"));
		btn_no_bind_phone_btn_confirm = (Button) findViewById(MDResourceUtil
				.getId(this, "btn_no_bind_phone_btn_confirm"));

		// Runs on every edit, so the button state and its drawable follow whether the field holds
		// any character at all, including spaces that trim later removes.
		phone_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {

					btn_no_bind_phone_btn_confirm.setEnabled(true);

					btn_no_bind_phone_btn_confirm
							.setBackgroundResource(MDResourceUtil
									.getDrawable("md_btn1_selector"));
				} else {

					btn_no_bind_phone_btn_confirm.setEnabled(false);

					btn_no_bind_phone_btn_confirm
							.setBackgroundResource(MDResourceUtil
									.getDrawable("md_btn5_selector"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void setListeners() {

		btn_no_bind_phone_btn_confirm.setOnClickListener(this);
		btn_close.setOnClickListener(this);

		btn_back.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Orientation is requested from the SDK settings before super.onResume, which then runs
		// show() from the base class.
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings()
				.getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == btn_back.getId()) {
			close();
		} else if (id == btn_close.getId()) {
			MDActivityManager.getAppManager().finishAllActivity();
		} else if (id == btn_no_bind_phone_btn_confirm.getId()) {
			// Returns early whenever isFastDoubleClick reports true, before any input is read.
			if (MDCommonUtil.isFastDoubleClick())
				return;
			phoneNumber = phone_et.getText().toString().trim();
			// An all-space entry passes the watcher but trims to "", so it is caught here with the
			// empty-number toast rather than the format toast.
			if (phoneNumber == null || phoneNumber.length() == 0) {
				MKCommplatform
						.getInstance(mContext)
						.mkToast(
								mContext,
								mContext.getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"mk_edit_platform_phone_number")))
						.show();
				return;
			}
			String user_name = MKCommplatform.getInstance(mContext).getDjAccount();

			// hide() runs only when the number is valid; on a format error the screen stays
			// visible with a toast. goGetCode receives the literal "4" along with the number and
			// account.
			if (judgePhoneNumber()) {
				hide();
				MKCommplatform.getInstance(mContext).goGetCode(phoneNumber,
						"4", user_name);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private boolean judgePhoneNumber() {

		// matches() tests the whole string, so this needs exactly 11 digits starting with 1:
		// "12345678901" passes, while "1234567890" (10 digits) and "22345678901" fail.
		String phone_reg = "[1]\\d{10}";
		// 取出文本信息
		// 验证文本是否为空,并且满足电话号码的格式
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(phone_reg)) {
			return true;
		} else {
			MKCommplatform
					.getInstance(mContext)
					.mkToast(
							mContext,
							mContext.getResources()
									.getString(
											MDResourceUtil
													.getString(
															mContext,
															"mk_bind_phone_phonenumber_error")))
					.show();
			return false;
		}
	}
	

}
