/*
 * Changes the bound phone in two server round trips. The get-code button validates the entered
 * number and posts MKMobileSendMethod; a zero "error" in the reply starts the one-second countdown
 * that locks that button for a minute. Confirm then posts MKMobileCheckMethod with that number,
 * the typed code, the stored uuid and ssid token and the current account. A zero "error" reply to
 * that request hides this screen and calls bindNewPhone. isGetCode and phoneNumber carry state
 * from the first step to the second.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MKMobileCheckMethod;
import com.android.mk.gamesdk.http.api.MKMobileSendMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定
 */
public class MKBindPhoneModifyActivity extends MKBaseActivity implements
		View.OnClickListener {

	private LinearLayout btn_close, btn_back;

	private EditText phone_et, phone_code_et;

	private TextView meet_program_tv;

	private Button get_phone_code_btn, btn_no_bind_phone_btn_confirm;

	private Context mContext;

	// load the user input phone number
	private String phoneNumber;

	/**
	 * Set true on any press of the get-code button, before the number is checked, so confirm is
	 * unlocked even when that press failed validation or the send request failed.
	 */
	private Boolean isGetCode;

	/**
	 * Seconds left on the resend lock; 60 at rest, and restored to 60 when the countdown ends.
	 */
	private int countdownSeconds = 60;
	/**
	 * Created with the activity on the main thread, so the countdown runs there and can touch
	 * views directly.
	 */
	private Handler handler = new Handler();

	/**
	 * Each run decrements countdownSeconds and reposts itself one second later. Starting from 60, the button
	 * shows "59秒重新获取" down to "1秒重新获取", stays disabled, then is re-enabled with its normal text on
	 * the run that finds countdownSeconds at 1.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (countdownSeconds > 1) {
				countdownSeconds--;
				get_phone_code_btn.setBackgroundResource(MDResourceUtil
						.getDrawable(MKGameSdkApplication.getApplication(),
								"md_btn5_selector"));
				get_phone_code_btn.setText(countdownSeconds + "秒重新获取");
				get_phone_code_btn.setEnabled(false);
				handler.postDelayed(this, 1000);
			} else {
				get_phone_code_btn.setBackgroundResource(MDResourceUtil
						.getDrawable(MKGameSdkApplication.getApplication(),
								"md_btn1_selector"));
				get_phone_code_btn
						.setText(getResources().getString(
								MDResourceUtil.getString(mContext,
										"mk_phone_login_code_tx")));
				get_phone_code_btn.setEnabled(true);
				// Resetting before stopping lets the next successful send start a fresh 60-second
				// run.
				countdownSeconds = 60;
				handler.removeCallbacks(runnable);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this,
				"md_change_phone_next_activity"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The password on the shared user info is cleared when this screen opens, before any view
		// is set up.
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().setPassword("");

		findViews();

		setListeners();

		// Confirm stays blocked with the code-error toast until the get-code button has been
		// pressed.
		isGetCode = false;

	}

	private void findViews() {

		mContext = this;

		btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(this,
				"md_close_btn"));

		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(this,
				"md_back_btn"));

		phone_et = (EditText) findViewById(MDResourceUtil.getId(this,
				"phone_et"));

		phone_code_et = (EditText) findViewById(MDResourceUtil.getId(this,
				"phone_code_et"));

		meet_program_tv = (TextView) findViewById(MDResourceUtil.getId(this,
				"meet_program_tv"));

		btn_no_bind_phone_btn_confirm = (Button) findViewById(MDResourceUtil
				.getId(this, "btn_no_bind_phone_btn_confirm"));

		get_phone_code_btn = (Button) findViewById(MDResourceUtil.getId(this,
				"get_phone_code_btn"));

		// Both fields open the numeric keyboard.
		phone_et.setInputType(InputType.TYPE_CLASS_NUMBER);

		phone_code_et.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	private void setListeners() {
		btn_no_bind_phone_btn_confirm.setOnClickListener(this);
		meet_program_tv.setOnClickListener(this);
		get_phone_code_btn.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onResume() {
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
		} else if (id == meet_program_tv.getId()) {
			// The screen is hidden after the support page is started, and becomes visible again
			// when onResume runs show().
			MKCommplatform.getInstance(mContext).goKFQQShow();
			hide();
		}

		else if (id == get_phone_code_btn.getId()) {

			// phoneNumber is overwritten on every get-code press, and confirm later sends whatever
			// it holds rather than what the field shows at that time.
			phoneNumber = phone_et.getText().toString().trim();
			isGetCode = true;
			if (phoneNumber == null || phoneNumber.length() == 0) {
				MKCommplatform
						.getInstance(mContext)
						.mkToast(
								mContext,
								getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"mk_edit_platform_phone_number")))
						.show();
				return;
			}
			if (judgePhoneNumber()) {
				mobileSend();
			}
		}

		else if (id == btn_no_bind_phone_btn_confirm.getId()) {
			String phoneCode = phone_code_et.getText().toString().trim();
			// Checked before the code field, so a user who never requested a code is told that
			// first, even when a code was typed.
			if (!isGetCode) {
				MKCommplatform
						.getInstance(mContext)
						.mkToast(
								mContext,
								getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"mk_edit_platform_phone_code_error")))
						.show();
				return;
			}
			if (phoneCode == null || phoneCode.length() == 0) {
				MKCommplatform
						.getInstance(mContext)
						.mkToast(
								mContext,
								getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"mk_edit_platform_phone_code")))
						.show();
				return;
			}
			
			MKMobileCheckMethod m = new MKMobileCheckMethod();
	
			// Taken from the last get-code press; editing the number afterwards without requesting
			// again sends the old number with the new code.
			m.mobile = phoneNumber;

			m.code = phoneCode;

			// Both values come from shared preferences and default to "" when absent; the same
			// keys feed the send request.
			m.uuid = (String) MDSharedPreferencesUtil.getParam(this, "uuid", "");

			m.token = (String) MDSharedPreferencesUtil.getParam(this, "ssid", "");

			m.user_name = MKCommplatform.getInstance(mContext).getDjAccount();

			m.post(new MDLoadingHandler(this) {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					parseMobileCheckData(content);

				}

				@Override
				public void onFailure(Throwable error) {
					MKCommplatform
							.getInstance(mContext)
							.mkToast(
									mContext,
									getResources()
											.getString(
													MDResourceUtil
															.getString(
																	mContext,
																	"network_cannot_connect")))
							.show();
					super.onFailure(error);
				}
			});
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void mobileSend() {

		MKMobileSendMethod m = new MKMobileSendMethod();

		m.mobile = phoneNumber;

		m.type = "3";

		m.uuid = (String) MDSharedPreferencesUtil.getParam(this, "uuid", "");

		m.token = (String) MDSharedPreferencesUtil.getParam(this, "ssid", "");

		// MDLoadingHandler's own onSuccess runs before parsing and its onFailure after the toast,
		// so its default handling is kept on both paths.
		m.post(new MDLoadingHandler(this) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseGetCodeData(content);

			}

			@Override
			public void onFailure(Throwable error) {
				MKCommplatform
						.getInstance(mContext)
						.mkToast(
								mContext,
								getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"network_cannot_connect")))
						.show();
				super.onFailure(error);
			}
		});
	}

	// 获取验证码回调解析

	private void parseGetCodeData(String content) {

		// A body that is not valid JSON only prints the stack trace; jo stays null, and the user
		// sees no toast and no countdown.
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != jo) {
			// optInt returns 0 when "error" is missing or unparseable, so such a reply counts as
			// success.
			if (jo.optInt("error") != 0) {
				MKCommplatform.getInstance(mContext).mkToast(mContext,
						jo.optString("msg")).show();
			} else {
				// A zero delay makes the first run immediate, showing "59秒重新获取" at once; the
				// button stays disabled until the run that resets it, so a second countdown cannot
				// start meanwhile.
				handler.postDelayed(runnable, 0);
				MKCommplatform
						.getInstance(mContext)
						.mkToast(
								mContext,
								getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"sendcode_success")))
						.show();
			}
		}

	}

	private boolean judgePhoneNumber() {

		// Same whole-string rule: 11 digits beginning with 1, so "12345678901" is accepted and
		// "123-4567-8901" is not.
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


	public void parseMobileCheckData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
			// Logs the full server reply at error level under the "LOGIN" tag.
			Log.e("LOGIN", "==" + jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != jo) {
			// Both branches toast the server's "msg"; only a zero "error" goes on to hide this
			// screen and call bindNewPhone.
			if (jo.optInt("error") != 0) {
				MKCommplatform.getInstance(mContext)
						.mkToast(mContext, jo.optString("msg")).show();
			} else {

				MKCommplatform.getInstance(mContext)
				.mkToast(mContext, jo.optString("msg")).show();
				hide();
				MKCommplatform.getInstance(mContext).bindNewPhone();
			}
		}
	}

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
