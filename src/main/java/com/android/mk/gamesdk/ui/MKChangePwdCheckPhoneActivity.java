/*
 * Checks the user's bound phone before a password change. It shows the bound number masked and
 * sends an SMS code to that number. It then submits the entered code with the user's uuid and
 * ssid. User data is read once in initViews and kept in fields that the click handlers reuse. A
 * get-code success starts a one-second countdown on the handler. A check-code success hands the
 * returned check_token to MKCommplatform.resetPasswdNew and finishes this screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDMobileSendMethod;
import com.android.mk.gamesdk.http.api.MDNewFindPasswdMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKChangePwdCheckPhoneActivity extends MKBaseActivity {
	private Context mContext;

	// 标题
	private TextView tv_title;
	/**
	 * Here both the back and close buttons only call close().
	 */
	private ImageView btn_back, btn_close;
	private TextView md_layout_hint_tv1, md_layout_title_rl_tv2; // (md_layout_hint_tv1)提示条上条，PHONE_NUM号码用*代替，md_layout_title_rl_tv2(提示条下条手机号码，中间为****)
	private Button btn_getpasswd; // 获取验证码
	private EditText et_code; // 输入验证码
	private Button btn_submit;
	private String mobile;
	private String uuid;
	private String ssid;
	private String showName;
	/**
	 * Holds the show name with its middle hidden. It fills the hint's PHONE_NUM placeholder when
	 * the name does not start with a digit.
	 */
	private String maskedShowName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this,
				"md_user_center_check_phone_activity"));
		initViews();
		setListeners();
	}

	// 屏幕横竖屏切换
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

	private void setListeners() {
		btn_back.setOnClickListener(new View.OnClickListener() {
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
		btn_getpasswd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No number is entered here; the code is always sent to the bound mobile read in
				// initViews.
				if (!MDCommonUtil.isFastDoubleClick()) {
					mobileSend();
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MDCommonUtil.isFastDoubleClick()) {
					// The trimmed code must be non-empty. An empty code shows a toast and sends no
					// request.
					String code = et_code.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(
								mContext,
								getResources().getString(
										MDResourceUtil.getString(mContext,
												"code_cantempty_tips")),
								Toast.LENGTH_SHORT).show();
					} else {
						// The check request carries ssid, uuid and the code, but no mobile number.
						MDNewFindPasswdMethod newFindPwd = new MDNewFindPasswdMethod();
						newFindPwd.ssid = ssid;
						newFindPwd.uuid = uuid;
						newFindPwd.code = code;
						newFindPwd
								.post(new MDLoadingHandler(
										MKChangePwdCheckPhoneActivity.this) {
									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										parseCheckCodeData(content);
									}

									@Override
									public void onFailure(Throwable error) {

										Toast.makeText(
												mContext,
												getResources()
														.getString(
																MDResourceUtil
																		.getString(
																				mContext,
																				"network_cannot_connect")),
												Toast.LENGTH_SHORT).show();
										super.onFailure(error);
									}
								});
					}
				}
			}
		});
	}

	private void initViews() {
		mContext = this;
		// User info is read once, when the screen is created. Later changes to it do not reach
		// this screen's fields.
		MKUserInfo userInfo = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo();
		mobile = userInfo.getBindPhoneNum();
		uuid = userInfo.getUuid();
		ssid = userInfo.getSsid();
		showName = userInfo.getShowName();
		// Keeps the first three characters and everything from index 7. An 11-digit number becomes
		// its first 3 digits, then "****", then its last 4 digits, still 11 characters long. The
		// mobile must be non-null and at least 7 characters, or substring throws.
		String showMobile = mobile.substring(0, 3) + "****"
				+ mobile.substring(7);
		// Names longer than 5 characters keep the first 3 and last 2 characters, so "abcdefgh"
		// becomes "abc****gh". Names of 5 or fewer characters are shown whole.
		if (showName.length()>5) {
			maskedShowName = showName.substring(0, 3) + "****"
					+ showName.substring(showName.length() - 2);
		}else {
			maskedShowName = showName;
		}
		tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext,
				"md_title"));
		tv_title.setText(mContext.getResources().getString(
				MDResourceUtil.getString(mContext, "user_center")));
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext,
				"md_back_btn"));
		btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext,
				"md_close_btn"));
		md_layout_hint_tv1 = (TextView) findViewById(MDResourceUtil.getId(
				mContext, "md_layout_hint_tv1"));
		md_layout_title_rl_tv2 = (TextView) findViewById(MDResourceUtil.getId(
				mContext, "md_layout_title_rl_tv2"));
		btn_getpasswd = (Button) findViewById(MDResourceUtil.getId(mContext,
				"btn_getpasswd"));
		et_code = (EditText) findViewById(MDResourceUtil.getId(mContext,
				"et_code"));
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext,
				"btn_submit"));
		String change_pwd_check_phone_tips = mContext.getResources().getString(
				MDResourceUtil.getString(mContext,
						"mk_change_pwd_check_phone1"));
		md_layout_title_rl_tv2.setText(showMobile);
		// A show name starting with any digit 0 to 9 is treated as number-like, so the hint shows
		// the masked mobile. For example, "9abc" shows the mobile, while "abc9" shows the masked
		// name.
		if (showName.startsWith("0") || showName.startsWith("1") || showName.startsWith("2")
				|| showName.startsWith("3") || showName.startsWith("4")
				|| showName.startsWith("5") || showName.startsWith("6")
				|| showName.startsWith("7") || showName.startsWith("8")
				|| showName.startsWith("9")) {
			md_layout_hint_tv1.setText(change_pwd_check_phone_tips.replaceAll(
					"PHONE_NUM", showMobile));
		} else {
			md_layout_hint_tv1.setText(change_pwd_check_phone_tips.replaceAll(
					"PHONE_NUM", maskedShowName));
		}
		
	}

	private void mobileSend() {
		MDMobileSendMethod mobileSend = new MDMobileSendMethod();
		// Unlike the change-phone screen, this request sends only the mobile, with no uuid.
		mobileSend.mobile = mobile;
		mobileSend.post(new MDLoadingHandler(
				MKChangePwdCheckPhoneActivity.this) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseGetCodeData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(
						mContext,
						getResources().getString(
								MDResourceUtil.getString(mContext,
										"network_cannot_connect")),
						Toast.LENGTH_SHORT).show();
				super.onFailure(error);
			}

		});
	}

	/**
	 * Success here means an "error" value of 0. optInt also returns 0 when the key is absent, so a
	 * reply without "error" starts the countdown.
	 */
	private void parseGetCodeData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jo != null) {
			if (jo.optInt("error") != 0) {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				// A zero delay runs the first tick at once, disabling the button right after the
				// code is sent.
				handler.postDelayed(runnable, 0);
				Toast.makeText(this, MDResourceUtil.getString("sendcode_success"),
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	private void parseCheckCodeData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jo != null) {
			if (jo.optInt("error") != 0) {
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				// If the reply has no "data" object, nothing happens and the screen stays open. A
				// missing check_token is passed on as an empty string.
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String pwd_token = joData.optString("check_token", "");
					resetPasswd(pwd_token);
					// The token is handed to resetPasswd before finish(), so the next step starts
					// before this screen closes.
					finish();
				}

			}
		}
	}

	// 计数器，调用一次减1
	private int countdownSeconds = 60;
	// handler提供方法来发计数器更新UI显示
	private Handler handler = new Handler();

	/** 重新发送验证码计时 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (countdownSeconds > 1) {
				countdownSeconds--;
				Resources rs = getBaseContext().getResources();
				ColorStateList csl = rs.getColorStateList(MDResourceUtil
						.getColor(mContext, "md_reget_code"));
				if (csl != null) {
					btn_getpasswd.setTextColor(csl);
				}
				// The seconds come before the label, for example "59秒后" followed by the reget
				// text. The final tick switches to the mk_reg_login colour.
				btn_getpasswd.setText(countdownSeconds
						+ "秒后"
						+ getResources().getString(
								MDResourceUtil.getString(mContext,
										"change_phone_reget_code")));
				btn_getpasswd.setEnabled(false);
				handler.postDelayed(this, 1000);
			} else {

				Resources rs = getBaseContext().getResources();
				ColorStateList csl = rs.getColorStateList(MDResourceUtil
						.getColor(mContext, "mk_reg_login"));
				if (csl != null) {
					btn_getpasswd.setTextColor(csl);
				}
				btn_getpasswd.setText(getResources().getString(
						MDResourceUtil.getString(mContext,
								"change_phone_reget_code")));
				btn_getpasswd.setEnabled(true);
				countdownSeconds = 60;
				handler.removeCallbacks(runnable);
			}
		}
	};

	/**
	 * Delegates to the application-scoped MKCommplatform instance, passing the token from the
	 * check-code reply.
	 */
	private void resetPasswd(String pwd_token) {
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).resetPasswdNew(pwd_token);
	}

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
