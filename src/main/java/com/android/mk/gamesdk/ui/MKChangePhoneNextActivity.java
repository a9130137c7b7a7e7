/*
 * Runs the second step of changing the bound phone number. It takes the old number and its code
 * from the launching intent and lets the user request an SMS code for a new number. It then
 * submits the old and new pairs together with the current user's uuid and ssid. A get-code tap
 * validates the number, sends the request, and on success starts the countdown on the shared
 * handler. A bind tap sends the change request; on success it rewrites the shared MKUserInfo in
 * MKCommplatform and closes every tracked SDK activity.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDMobileChangeMethod;
import com.android.mk.gamesdk.http.api.MDMobileSendMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDLogger;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKChangePhoneNextActivity extends MKBaseActivity {
	private Context mContext;
	private LinearLayout back_btn, close_btn;
	private EditText phone_et, code_et;
	private Button get_code_btn, bind_phone_btn;
	// 计数器，调用一次减1
	private int countdownSeconds = 60;
	// handler提供方法来发计数器更新UI显示
	private Handler handler = new Handler();
	/**
	 * Set from phone_et only when get-code is tapped and passes validation checks. bindHttpTask
	 * and parserBindJson later read this value, not the current field text, so it stays null if no
	 * code was requested.
	 */
	private String phoneNumber;
	private String code;
	/**
	 * Both old values come from the intent extras "mobile" and "code". They are passed to the
	 * change request unchanged, as null if the extra is absent.
	 */
	private String old_mobile;
	private String old_code;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this,
				"md_change_phone_next_activity"));

		// Keeps the soft keyboard hidden when the screen first appears, until the user taps a
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initViews must run first, because setListener attaches to the views it looks up.
		initViews();
		setListener();
	}

	/**
	 * Re-applies the orientation from the SDK settings on every resume. Any value other than
	 * SCREEN_PORTRAIT selects sensor landscape.
	 */
	@Override
	public void onResume() {
		// 屏幕横竖屏切换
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

	private void initViews() {
		mContext = this;
		old_mobile = getIntent().getStringExtra("mobile");
		old_code = getIntent().getStringExtra("code");

		title_tv = (TextView) findViewById(MDResourceUtil.getId(mContext,
				"md_title"));
		back_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
				"md_back_btn"));
		close_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
				"md_close_btn"));
		phone_et = (EditText) findViewById(MDResourceUtil.getId(mContext,
				"phone_et"));
		code_et = (EditText) findViewById(MDResourceUtil.getId(mContext,
				"code_et"));
		get_code_btn = (Button) findViewById(MDResourceUtil.getId(mContext,
				"get_code_btn"));
		bind_phone_btn = (Button) findViewById(MDResourceUtil.getId(mContext,
				"bind_phone_btn"));

		// Both fields get the numeric keypad, but that does not limit the length; judgePhoneNumber
		// checks the length.
		phone_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		code_et.setInputType(InputType.TYPE_CLASS_NUMBER);

		title_tv.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext,
				"bind_phon")));
	}

	/**
	 * Returns true only when the whole string is "1" followed by exactly ten digits, since
	 * matches() must cover all of it. A 12-digit string, or one starting with 2, fails. Failure
	 * shows a long toast and returns false, and the caller then skips the request.
	 */
	private boolean judgePhoneNumber() {
		boolean flag = true;
		String regex = "[1]\\d{10}";
		if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches(regex)) {
			Toast.makeText(
					mContext,
					mContext.getResources()
							.getString(MDResourceUtil.getString(mContext,
									"bind_phone_phonenumber_error")), Toast.LENGTH_LONG)
					.show();
			flag = false;
		}
		return flag;
	}

	// 获取验证码http请求
	private void getCodeHttpTask() {
		// Sends only the entered number and the uuid of the user currently held by MKCommplatform.
		MDMobileSendMethod mobileSend = new MDMobileSendMethod();
		mobileSend.mobile = phoneNumber;
		mobileSend.uuid = MKCommplatform
				.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().getUuid();
		mobileSend.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				MDLogger.d("http", "绑定手机获取验证码返回：" + content);
				parserGetCodeJson(content);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// A network failure only shows a toast. The countdown never starts, so the button
				// stays enabled for another try.
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								MDResourceUtil.getString(mContext,
										"network_cannot_connect")),
						Toast.LENGTH_SHORT).show();

				super.onFailure(error);
			}
		});

	}

	/*
	 * 获取验证码返回json解析
	 */
	private void parserGetCodeJson(String strJson) {
		// Unparseable JSON leaves jo null, so the user sees nothing. Otherwise any "code" other
		// than 200, including a missing key read as 0, shows the server's "msg".
		JSONObject jo = null;
		try {
			jo = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jo != null) {
			if (jo.optInt("code") != 200) {
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				// A zero delay runs the first tick at once, so the button disables and shows 59
				// right after the code is sent.
				handler.postDelayed(runnable, 0);
				Toast.makeText(mContext, MDResourceUtil.getString("sendcode_success"),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Resend countdown. Each tick lowers countdownSeconds from 60 and reschedules itself after 1 s, so the
	 * disabled button counts 59 down to 1. The tick that finds 1 re-enables the button and resets
	 * countdownSeconds to 60.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (countdownSeconds > 1) {
				countdownSeconds--;
				// The text colour is looked up again on every tick. A null list leaves the current
				// colour in place.
				Resources rs = getBaseContext().getResources();
				ColorStateList csl = rs.getColorStateList(MDResourceUtil.getColor(
						mContext, "md_reget_code"));
				if (csl != null) {
					get_code_btn.setTextColor(csl);
				}
				get_code_btn.setText(getResources().getString(
						MDResourceUtil.getString(mContext,
								"change_phone_reget_code"))
						+ "(" + countdownSeconds + ")");
				get_code_btn.setEnabled(false);
				handler.postDelayed(this, 1000);
			} else {

				Resources rs = getBaseContext().getResources();
				ColorStateList csl = rs.getColorStateList(MDResourceUtil.getColor(
						mContext, "md_get_code"));
				if (csl != null) {
					get_code_btn.setTextColor(csl);
				}
				get_code_btn.setText(getResources().getString(
						MDResourceUtil.getString(mContext,
								"change_phone_reget_code")));
				get_code_btn.setEnabled(true);
				countdownSeconds = 60;
				// Removes any tick of this runnable still queued, so the button rests enabled with
				// the counter back at 60.
				handler.removeCallbacks(runnable);
			}
		}
	};

	// 绑定手机http请求
	private void bindHttpTask() {
		// Sends the new pair entered here together with the old pair from the intent. The uuid and
		// ssid are read from the current user info at send time.
		MDMobileChangeMethod mobileChange = new MDMobileChangeMethod();
		mobileChange.new_mobile = phoneNumber;
		mobileChange.new_code = code;
		mobileChange.old_mobile = old_mobile;
		mobileChange.old_code = old_code;
		mobileChange.uuid = MKCommplatform
				.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().getUuid();
		mobileChange.ssid = MKCommplatform
				.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().getSsid();
		mobileChange.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				MDLogger.d("http", "绑定手机返回：" + content);
				parserBindJson(content);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								MDResourceUtil.getString(mContext,
										"network_cannot_connect")),
						Toast.LENGTH_SHORT).show();

				super.onFailure(error);
			};
		});
	}

	/*
	 * 绑定手机返回json解析
	 */
	private void parserBindJson(String strJson) {
		// On code 200 it records the new number and sets hasMobile on the shared user object, then
		// stores that object back and adds it to the account logins. Finally it finishes all
		// tracked activities, which also closes this screen.
		JSONObject jo = null;
		try {
			jo = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jo != null) {
			if (jo.optInt("code") != 200) {
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								MDResourceUtil.getString(mContext,
										"bind_phone_success")), Toast.LENGTH_SHORT).show();
				MKUserInfo userInfo = MKCommplatform.getInstance(
						MKGameSdkApplication.getApplication()).getUserInfo();
				userInfo.setBindPhoneNum(phoneNumber);
				userInfo.setHasMobile(true);
				MKCommplatform.getInstance(
						MKGameSdkApplication.getApplication()).setUserInfo(
						userInfo);
				MKCommplatform.getInstance(this).addAccountLogin(userInfo);
				MDActivityManager.getAppManager().finishAllActivity();
			}
		}
	}

	private void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back calls close() for this screen, while the close button finishes every
				// activity tracked by MDActivityManager.
				close();
			}
		});
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
		get_code_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored, so one tap sends at most one code request.
				if (!MDCommonUtil.isFastDoubleClick()) {
					phoneNumber = phone_et.getText().toString().trim();
					if (judgePhoneNumber()) {
						getCodeHttpTask();
					}
				}

			}
		});
		bind_phone_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MDCommonUtil.isFastDoubleClick()) {
					// This only checks that the code is non-empty; the phone number was validated
					// at get-code time.
					code = code_et.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										MDResourceUtil.getString(mContext,
												"change_phone_code")),
								Toast.LENGTH_LONG).show();
					} else {
						bindHttpTask();
					}
				}
			}
		});
	}

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
