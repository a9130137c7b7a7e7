/*
 * Runs password recovery by SMS code for the phone bound to the current user. initViews reads the
 * phone number, uuid and ssid from the platform's user info, and onCreate then requests an SMS at
 * once. When the send reply has code 200, a self-reposting runnable on the shared handler counts
 * down and keeps the resend button disabled until the count ends. Submitting the typed code with
 * ssid and uuid returns a pwd_token on success, which goes to the platform's resetPasswdNew before
 * the activity finishes; onDestroy removes the runnable from the handler.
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

/**
 * Class: MKNewFindPasswdActivity(找回密码页面)
 */
public class MKNewFindPasswdActivity extends MKBaseActivity {

	private TextView tv_title;// 标题

	private ImageView btn_back, btn_close;// 关闭

	private Button btn_submit, btn_getpasswd;// 提交

	private EditText et_code;// 验证码

	private TextView tv_find_passwd;// 找回信息

	/**
	 * uuid and ssid are copied once from user info in initViews and sent with the code on submit.
	 */
	private String uuid;

	private String ssid;
	private String mobile;

	private Context mContext;// 上下文

	/**
	 * Countdown state shared with the runnable, which counts it down and sets it back to 60 when
	 * the countdown ends.
	 */
	private int countdownSeconds = 60;

	/**
	 * Created when the activity is constructed on the main thread, so the countdown runs on the UI
	 * thread and may touch views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(
				this, "md_find_passwd_activity"));
		// initViews must run before mobileSend, because it sets mobile, which the SMS request
		// sends.
		initViews();
		setListeners();

		// The first code is requested as soon as the screen opens, with no click needed.
		mobileSend();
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

	/**
	 * 初始化视图
	 */
	private void initViews() {

		MKUserInfo userInfo = MKCommplatform.getInstance(
				MKGameSdkApplication.getApplication()).getUserInfo();
		mobile = userInfo.getBindPhoneNum();
		uuid = userInfo.getUuid();
		ssid = userInfo.getSsid();
		// Keeps the first three characters and everything from index 7 on, e.g. "12345678901"
		// becomes "123****8901".
		String showMobile = mobile.substring(0, 3) + "****"
				+ mobile.substring(7);
		mContext = this;
		tv_title = (TextView) this.findViewById(MDResourceUtil
				.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(
				MDResourceUtil.getString(mContext,
						"find_passwd")));

		btn_back = (ImageView) this.findViewById(MDResourceUtil.getId(
				mContext, "md_back_btn"));

		btn_close = (ImageView) this.findViewById(MDResourceUtil.getId(
				mContext, "md_close_btn"));

		btn_close.setVisibility(View.GONE);

		et_code = (EditText) this.findViewById(MDResourceUtil.getId(
				mContext, "et_code"));

		tv_find_passwd = (TextView) this.findViewById(MDResourceUtil.getId(
				mContext, "tv_find_passwd"));

		String find_passwd_tips = mContext.getResources().getString(
				MDResourceUtil.getString(mContext,
						"find_passwd_tips"));
		// The masked number replaces the PHONE_NUM placeholder in the tip text.
		tv_find_passwd.setText(find_passwd_tips.replaceAll("PHONE_NUM",
				showMobile));

		btn_submit = (Button) this.findViewById(MDResourceUtil.getId(
				mContext, "btn_submit"));

		btn_getpasswd = (Button) this.findViewById(MDResourceUtil.getId(
				mContext, "btn_getpasswd"));

		// The code field gets a numeric keyboard.
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 设置监听事件
	 */
	private void setListeners() {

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

		btn_getpasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A resend is ignored while isFastDoubleClick returns true; during the countdown
				// the button is disabled as well.
				if (!MDCommonUtil.isFastDoubleClick()) {
					mobileSend();
				}
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MDCommonUtil.isFastDoubleClick()) {
					// The code is trimmed; empty input shows a toast and sends no request.
					String code = et_code.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(
								mContext,
								getResources().getString(
										MDResourceUtil.getString(mContext,
												"code_cantempty_tips")),
								Toast.LENGTH_SHORT).show();
					} else {
						// The request pairs the ssid and uuid from user info with the typed code.
						MDNewFindPasswdMethod m = new MDNewFindPasswdMethod();
						m.ssid = ssid;
						m.uuid = uuid;
						m.code = code;
						m.post(new MDLoadingHandler(MKNewFindPasswdActivity.this) {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);

								parseFindPasswdData(content);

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
				}
			}
		});
	}

	/**
	 * 发送手机短信接口
	 */
	private void mobileSend() {
		MDMobileSendMethod m = new MDMobileSendMethod();
		m.mobile = mobile;
		m.post(new MDLoadingHandler(this) {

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
	 * 解析找回密码接口的返回信息
	 */
	private void parseFindPasswdData(String content) {
		// If the reply is not valid JSON, jo stays null and the method does nothing.
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// Any code other than 200, including a missing code (which optInt reads as 0), shows
			// the server's msg and leaves the screen open.
			if (jo.optInt("code") != 200) {
				Toast.makeText(mContext, jo.optString("msg"),
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				// A code of 200 with no data object does nothing, and the screen stays open.
				if (joData != null) {
					// pwd_token falls back to an empty string when absent and is still passed on.
					String pwd_token = joData.optString("pwd_token", "");
					resetPasswd(pwd_token);
					// The activity finishes only after the token has been handed to the platform.
					finish();
				}
			}
		}
	}

	/**
	 * 解析接口返回数据
	 */
	private void parseGetCodeData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("code") != 200) {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				// A delay of 0 starts the countdown on the next handler turn, and the success
				// toast follows.
				handler.postDelayed(runnable, 0);
				Toast.makeText(this,
						MDResourceUtil.getString("sendcode_success"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPasswd(String pwd_token) {
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.resetPasswdNew(pwd_token);
	}

	// 重新获取验证码的倒计时
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Trace: the count starts at 60, so the first run shows 59 and reposts after 1000 ms.
			// The run that shows 1 is followed, one second later, by the else branch, so the
			// button is re-enabled about 59 seconds after the send succeeds.
			if (countdownSeconds > 1) {
				countdownSeconds--;
				Resources resources = getBaseContext().getResources();
				ColorStateList csl = resources
						.getColorStateList(MDResourceUtil.getColor(mContext,
								"md_reget_code"));
				if (csl != null) {
					btn_getpasswd.setTextColor(csl);
				}
				btn_getpasswd.setText(countdownSeconds + "秒后"
						+ getResources().getString(MDResourceUtil.getString(mContext, "change_phone_reget_code")));
				// The button stays disabled on every tick, so a resend cannot start a second
				// countdown.
				btn_getpasswd.setEnabled(false);
				handler.postDelayed(this, 1000);
			} else {
				Resources resources = getBaseContext().getResources();
				ColorStateList csl = resources.getColorStateList(MDResourceUtil
						.getColor(mContext, "mk_reg_login"));
				if (csl != null) {
					btn_getpasswd.setTextColor(csl);
				}
				btn_getpasswd.setText(getResources().getString(MDResourceUtil.getString(mContext, "change_phone_reget_code")));
				btn_getpasswd.setEnabled(true);
				// The count is set back to 60 so that the next successful send starts a full
				// countdown.
				countdownSeconds = 60;
				// This branch does not repost, and this line clears any copy of the runnable still
				// queued.
				handler.removeCallbacks(runnable);
			}
		}
	};

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
