/*
 * Runs a registration screen with two tabs: phone-number registration with an SMS code, and
 * username/password registration, each with its own one-key register button. onCreate inflates the
 * layout by name and must then call findViews, initViews and setListeners in that order, because
 * initViews searches inside the two tab containers found by findViews, and setListeners attaches
 * to the widgets initViews found. The isPhoneReg field records the visible tab and gates the two
 * submit buttons. Each submit checks its input locally, posts an MD*Method request and passes the
 * JSON reply to a parse method that shows the server msg and, on error 0, updates MKCommplatform
 * state. A successful code send starts a self-reposting Runnable on the main Handler that counts
 * down on the code button until it ends or onDestroy removes it.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDMobileNewRegisterCheckMethod;
import com.android.mk.gamesdk.http.api.MDMobileSendMethod;
import com.android.mk.gamesdk.http.api.MDOneKeyRegisterMethod;
import com.android.mk.gamesdk.http.api.MDUserNameRegisterMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKRegisterActivity extends MKBaseActivity {
	private LinearLayout layout_phone_reg, layout_username_reg;
	private TextView btn_username_reg, btn_phone_reg, mk_account_username_login ,mk_account_phone_login;
	/**
	 * Tab currently shown: true for phone, false for username. It is a boxed Boolean, so it must
	 * hold a value before either submit listener unboxes it; initViews sets it to true before
	 * setListeners runs.
	 */
	private Boolean isPhoneReg;
	private EditText et_phonenum, et_captcha; // 手机用户名的注册
	private Button btn_one_key_regiseter;
	private Button btn_phone_one_key_regiseter;
	private EditText et_username, et_password; // 静态用户名注册
	private ImageView btn_hide_passwd;
	private Button btn_phone_reg_submit, btn_username_reg_submit, btn_getcapcha;
	private CheckBox cb_agreement , cb_phone_agreement;
	private TextView tv_agreement , tv_phone_agreement;
	/**
	 * Seconds left before the code button is enabled again. The runnable lowers it each tick and
	 * puts it back to 60 when the countdown ends, so the next send starts again from 60.
	 */
	private int countdownSeconds = 60;
	/**
	 * Whether et_password is masked. It starts true to match the PasswordTransformationMethod that
	 * initViews sets, and each tap on btn_hide_passwd flips it.
	 */
	private boolean is_hide_passwd = true;
	/**
	 * Set to this in findViews, so it stays null until onCreate reaches findViews; listeners and
	 * reply callbacks use it for toasts, resources and intents.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_user_register"));
		// Keeps the soft keyboard hidden when the screen first opens, even though the first tab
		// starts with text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViews();
		initViews();
		setListeners();
	}

	private void findViews() {
		mContext = this;
		layout_phone_reg = (LinearLayout) findViewById(MDResourceUtil.getId(this, "layout_phone_reg"));
		layout_username_reg = (LinearLayout) findViewById(MDResourceUtil.getId(this, "layout_username_reg"));
	}

	/**
	 * 添加监听器
	 */
	private void setListeners() {

		et_phonenum.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				et_phonenum.getText().length();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		et_username.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				et_username.getText().length();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		btn_hide_passwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag first and then applies the matching icon and transformation, so
				// the icon and the masking always change together.
				is_hide_passwd = !is_hide_passwd;
				if (is_hide_passwd) {
					btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable(("md_input_hide")));
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_show"));
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				et_password.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = et_password.getText();
				// Selection.setSelection needs Spannable text, so the cast is guarded; for any
				// other CharSequence the cursor is left where it is.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});

		btn_username_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both tab buttons only change isPhoneReg and redraw the tabs; the text typed in
				// either tab is kept.
				isPhoneReg = false;
				switchToAnother(isPhoneReg);
			}
		});

		btn_phone_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPhoneReg = true;
				switchToAnother(isPhoneReg);
			}
		});

		mk_account_username_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				goLoginFrame();
			}
		});
		
		mk_account_phone_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				goLoginFrame();
			}
		});

		btn_getcapcha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when MDCommonUtil.isFastDoubleClick() returns true, so a second
				// quick tap sends no extra request.
				if (!MDCommonUtil.isFastDoubleClick()) {
					final String mobile = et_phonenum.getText().toString().trim();
					// Only emptiness is checked here; the leading "1" rule is applied later, at
					// phone submit.
					if (TextUtils.isEmpty(mobile)) {
						Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(MKRegisterActivity.this, "mobile_cantempty_tips")), Toast.LENGTH_SHORT).show();
					} else {
						final MDMobileSendMethod m = new MDMobileSendMethod();
						m.mobile = mobile;
						m.post(new MDLoadingHandler(MKRegisterActivity.this) {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								// parseGetCodeData starts the countdown only when the reply has
								// error 0, so a refused send leaves the button enabled.
								parseGetCodeData(content);
							}

							@Override
							public void onFailure(Throwable error) {
								Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
								super.onFailure(error);
							}
						});
					}
				}
			}
		});

		tv_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent i = new Intent();
				 i.setClass(mContext, MKTipsDialog.class);
				 i.putExtra("action", MKConstants.ACTION_AGREEMENT);
				 startActivity(i);
			}
		});
		
		tv_phone_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent i = new Intent();
				 i.setClass(mContext, MKTipsDialog.class);
				 i.putExtra("action", MKConstants.ACTION_AGREEMENT);
				 startActivity(i);
			}
		});

		btn_phone_reg_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while the phone tab is selected; with the username tab selected the
				// tap is ignored.
				if (isPhoneReg) {
					if (!MDCommonUtil.isFastDoubleClick()) {
						final String mobile = et_phonenum.getText().toString().trim();
						final String code = et_captcha.getText().toString().trim();
						// Checks run in a fixed order: agreement box, empty mobile, mobile not
						// starting with "1", empty code; only the first failure is shown. Example:
						// box checked, mobile "2345", code "88" gives the mobile_tips toast and no
						// request.
						Boolean agree = cb_phone_agreement.isChecked();
						if (!agree) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "agreement_tips")), Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(mobile)) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mobile_cantempty_tips")), Toast.LENGTH_SHORT).show();
						} else if (!mobile.startsWith("1")) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mobile_tips")), Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(code)) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "code_cantempty_tips")), Toast.LENGTH_SHORT).show();
						} else {
							MDMobileNewRegisterCheckMethod m = new MDMobileNewRegisterCheckMethod();
							m.code = code;
							m.mobile = mobile;
							// The mobile number is stored on MKCommplatform before the request is
							// sent, so it stays set even if the check later fails.
							MKCommplatform.getInstance(mContext).setMobile(mobile);
							m.post(new MDLoadingHandler(MKRegisterActivity.this) {
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									parseCodeCheckData(content,mobile);
								}

								@Override
								public void onFailure(Throwable error) {
									Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
									super.onFailure(error);
								}
							});
						}
					}
				}
			}
		});

		btn_username_reg_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while the username tab is selected, mirroring the isPhoneReg guard on
				// the phone submit.
				if (!isPhoneReg) {
					if (!MDCommonUtil.isFastDoubleClick()) {
						final String username = et_username.getText().toString().trim();
						final String password = et_password.getText().toString().trim();
						Boolean agree = cb_agreement.isChecked();
						if (!agree) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "agreement_tips")), Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(username)) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "username_cantempty_tips")), Toast.LENGTH_SHORT).show();
						} else if (username.startsWith("0") || username.startsWith("1") || username.startsWith("2") || username.startsWith("3") || username.startsWith("4")
								|| username.startsWith("5") || username.startsWith("6") || username.startsWith("7") || username.startsWith("8") || username.startsWith("9")) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "username_tips")), Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(password)) {
							Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantempty_tips")), Toast.LENGTH_SHORT).show();
						} else {
							MDUserNameRegisterMethod m = new MDUserNameRegisterMethod();
							m.password = password;
							m.platform_user_name = username;
							m.post(new MDLoadingHandler(MKRegisterActivity.this) {
								@Override
								public void onSuccess(String content) {
									// Unlike the other reply handlers, this one parses the reply
									// before calling super.onSuccess.
									parseLoginData(content);
									super.onSuccess(content);
								}

								@Override
								public void onFailure(Throwable error) {
									Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
									super.onFailure(error);
								}
							});
						}
					}
				}
			}
		});

		// Both one-key buttons, one on each tab, run the same oneKeyRegister request.
		btn_one_key_regiseter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneKeyRegister();
			}
		});
		
		btn_phone_one_key_regiseter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneKeyRegister();
			}
		});
	}

	private void oneKeyRegister() {
		// The one-key request sets no fields from the form, so it does not depend on what the user
		// typed.
		final MDOneKeyRegisterMethod m = new MDOneKeyRegisterMethod();
		m.post(new MDLoadingHandler(MKRegisterActivity.this) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseOneKeyRegData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
				super.onFailure(error);
			}
		});
	}
	
	private void parseOneKeyRegData(String content){
		// If the reply is not valid JSON, jo stays null; the exception is only printed and the
		// user sees no toast.
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// The server msg is shown whether error is zero or not; only error 0 goes on to read
			// the data object.
			if (jo.optInt("error") != 0) {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
				JSONObject joData = jo.optJSONObject("data");
				// Without a data object the reply changes no login state, even though error was 0.
				if (joData != null) {
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					// hasMobile and hasRealInfo default to 0, so a missing key counts as false.
					int hasMobile = joData.optInt("hasMobile", 0);
					String mobile = joData.optString("mobile", "");
					String userName = joData.optString("showName");
					int hasRealInfo = joData.optInt("hasRealInfo", 0);
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");

					String showName = joData.optString("displayName");
					// The showName key fills both userName and platformUserName, while displayName
					// fills showName.
					String platformUserName = joData.optString("showName", "");// 根据showname来填充显示界面
					String password = joData.optString("password");
					// Updates the platform's current MKUserInfo in place, then stores it back and
					// adds it to the account list.
					MKUserInfo userInfo = MKCommplatform.getInstance(MKRegisterActivity.this).getUserInfo();
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile((hasMobile == 1) ? true : false);
					userInfo.setHasRealInfo((hasRealInfo == 1) ? true : false);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setUserName(userName);
					userInfo.setSsid(ssid);
					userInfo.setUuid(uuid);
					userInfo.setLogin(true);
					userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setShowName(showName);
					userInfo.setPassword(password);
					MKCommplatform.getInstance(mContext).setUserInfo(userInfo);
					MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
					// The uuid and the token (saved under the key "ssid") are also written to
					// shared preferences.
					MDSharedPreferencesUtil.setParam(MKRegisterActivity.this, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(MKRegisterActivity.this, "ssid", ssid);
					/**返回登录成功的信息*/
					if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLoginDoneListener() != null) {
						MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLoginDoneListener().LoginDoneCallBack(userInfo);
					}
					
					if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener() != null) {
						MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener().loginSuccess(userInfo);
					}
					if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar()) {
						MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
					}
					// All tracked activities, this one included, are finished before the optional
					// dialog below is started.
					MDActivityManager.getAppManager().finishAllActivity();
					
					// Reads isOneKeyRegister from the platform's current user info after the
					// update; when it is false, the one-key register dialog is opened with
					// ACTION_ONE_KEY_REGISTER.
					if (!MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().isOneKeyRegister()) {
						Intent intent = new Intent();
						// FLAG_ACTIVITY_NEW_TASK is needed because the dialog is started from the
						// Application context, not from an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(MKGameSdkApplication.getApplication(), MKOneKeyRegisterDialogActivity.class);
						intent.putExtra("action", MKConstants.ACTION_ONE_KEY_REGISTER);
						MKGameSdkApplication.getApplication().startActivity(intent);
					}
				}
			}
		}
		
		
	}
	
	@Override
	public void onResume() {
		// Orientation comes from the SDK settings on every resume: portrait setting gives sensor
		// portrait, anything else gives sensor landscape.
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
		btn_username_reg = (TextView) findViewById(MDResourceUtil.getId(this, "btn_username_reg"));
		btn_phone_reg = (TextView) findViewById(MDResourceUtil.getId(this, "btn_phone_reg"));
		// Lookups are scoped to each tab container, so an id searched here is looked for only
		// inside that tab's layout.
		et_phonenum = (EditText) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "et_phone"));
		et_captcha = (EditText) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "et_phone_passwd"));
		btn_getcapcha = (Button) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "btn_getpasswd"));
		btn_phone_reg_submit = (Button) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "btn_reg_submit"));
		btn_phone_one_key_regiseter = (Button) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "btn_phone_one_key_regiseter"));
		tv_phone_agreement = (TextView) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "tv_phone_agreement"));
		cb_phone_agreement = (CheckBox) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "cb_phone_agreement"));
		mk_account_phone_login = (TextView) layout_phone_reg.findViewById(MDResourceUtil.getId(this, "mk_account_phone_login"));
		
		et_username = (EditText) layout_username_reg.findViewById(MDResourceUtil.getId(this, "et_username"));
		et_password = (EditText) layout_username_reg.findViewById(MDResourceUtil.getId(this, "et_passwd"));
		btn_username_reg_submit = (Button) layout_username_reg.findViewById(MDResourceUtil.getId(this, "btn_submit"));
		btn_one_key_regiseter = (Button) layout_username_reg.findViewById(MDResourceUtil.getId(this, "btn_user_one_key_regiseter"));
		btn_hide_passwd = (ImageView) layout_username_reg.findViewById(MDResourceUtil.getId(this, "btn_hide_passwd"));
		// Masks the password from the start, matching is_hide_passwd = true.
		et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		tv_agreement = (TextView) layout_username_reg.findViewById(MDResourceUtil.getId(this, "tv_agreement"));
		cb_agreement = (CheckBox) layout_username_reg.findViewById(MDResourceUtil.getId(this, "cb_agreement"));
		mk_account_username_login = (TextView) layout_username_reg.findViewById(MDResourceUtil.getId(this, "mk_account_username_login"));
		
		// Both phone fields get a number keyboard; this sets only the keyboard type.
		et_phonenum.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_captcha.setInputType(InputType.TYPE_CLASS_NUMBER);

		// The phone tab is always the first one shown.
		isPhoneReg = true;
		switchToAnother(isPhoneReg);
		// With the isTourist extra set to true, both submit buttons read "bind"; the requests they
		// send stay the same.
		if(this.getIntent().getBooleanExtra("isTourist", false)){
			btn_username_reg_submit.setText(MDResourceUtil.getString("bind"));
			btn_phone_reg_submit.setText(MDResourceUtil.getString("bind"));
		}
	}

	private void parseLoginData(String content) {
		// Username registration replies are handed whole to MKCommplatform.parseUserInfoData with
		// true, instead of being parsed in this class.
		MKCommplatform.getInstance(mContext).parseUserInfoData(mContext, content, true);
	}
	
	private void parseCodeCheckData(String content,String mobile) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// Same parsing pattern as parseOneKeyRegData: invalid JSON is only printed, and any
			// valid reply shows its msg.
			if (jo.optInt("error") != 0) {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					// On success the screen is hidden, check_token is stored as the platform
					// token, and the mobile is passed to setPhonePassword.
					hide();
					String token = joData.optString("check_token");
					MKCommplatform.getInstance(this).setToken(token);
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).setPhonePassword(mobile);
				}
			}
		}
	}
	
	private void parseGetCodeData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				// A delay of 0 runs the first tick as soon as the main looper gets to it, so the
				// button shows 59 right away.
				handler.postDelayed(runnable, 0);
				Toast.makeText(this, MDResourceUtil.getString("sendcode_success"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that builds the activity, so runnable's ticks
	 * update btn_getcapcha on that thread.
	 */
	private Handler handler = new Handler();
	// 获取验证码后的倒计时，结束后恢复按钮
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Countdown after a code is sent. countdownSeconds starts at 60, and each run lowers it and
			// reposts itself 1000 ms later. The first run shows 59 and the last disabled run shows
			// 1, so the button stays disabled about 59 seconds. The run that finds countdownSeconds at 1
			// restores the button.
			if (countdownSeconds > 1) {
				countdownSeconds--;
				Resources resources = getBaseContext().getResources();
				ColorStateList csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_reget_code"));
				if (csl != null) {
					btn_getcapcha.setTextColor(csl);
				}
				btn_getcapcha.setText(countdownSeconds + "秒后" + getResources().getString(MDResourceUtil.getString(mContext, "change_phone_reget_code")));
				btn_getcapcha.setEnabled(false);
				// Reposting this same Runnable continues the countdown; nothing else schedules the
				// later ticks.
				handler.postDelayed(this, 1000);
			} else {
				Resources resources = getBaseContext().getResources();
				ColorStateList csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_get_code"));
				if (csl != null) {
					btn_getcapcha.setTextColor(csl);
				}
				btn_getcapcha.setText(getResources().getString(MDResourceUtil.getString(mContext, "getpassword")));
				btn_getcapcha.setEnabled(true);
				countdownSeconds = 60;
				// Removes any copy of runnable still queued, so the reset button is not changed
				// again by a stray tick.
				handler.removeCallbacks(runnable);
			}

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The parameter hides the field of the same name; the callers pass the field's new value.
	 */
	private void switchToAnother(Boolean isPhoneReg) {
		if (isPhoneReg) {
			layout_phone_reg.setVisibility(View.VISIBLE);
			layout_username_reg.setVisibility(View.GONE);
			btn_phone_reg.setBackgroundResource(MDResourceUtil.getDrawable(this, "mk_tab_left"));
			Resources resources = getBaseContext().getResources();
			// The selected tab gets an mk_tab_* background and md_white text, the other a grey
			// background and mk_reg_login text; a null ColorStateList leaves that tab's text color
			// as it was.
			ColorStateList selected_csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_white"));
			if (selected_csl != null) {
				btn_phone_reg.setTextColor(selected_csl);
			}
			btn_username_reg.setBackgroundResource(MDResourceUtil.getDrawable(this, "md_tab_right_grey"));
			ColorStateList unselected_csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "mk_reg_login"));
			if (unselected_csl != null) {
				btn_username_reg.setTextColor(unselected_csl);
			}
		} else {
			layout_phone_reg.setVisibility(View.GONE);
			layout_username_reg.setVisibility(View.VISIBLE);
			btn_phone_reg.setBackgroundResource(MDResourceUtil.getDrawable(mContext, "md_tab_left_grey"));
			Resources resources = getBaseContext().getResources();
			ColorStateList unselected_csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "mk_reg_login"));
			if (unselected_csl != null) {
				btn_phone_reg.setTextColor(unselected_csl);
			}
			btn_username_reg.setBackgroundResource(MDResourceUtil.getDrawable(this, "mk_tab_right"));
			ColorStateList selected_csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_white"));
			if (selected_csl != null) {
				btn_username_reg.setTextColor(selected_csl);
			}
		}
	}

	private void goLoginFrame() {
		Intent i = new Intent();
		// Starts the login screen in a new task; this activity is not finished here.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(mContext, MKLoginActivity.class);
		mContext.startActivity(i);
	}

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		// Without this, a queued tick could still reach btn_getcapcha and reschedule itself after
		// the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
