/*
 * Screen where the user types an SMS verification code sent to a phone number, used either to log
 * in with that phone or to bind it to an account, chosen by the code_type extra ("1" means login,
 * anything else means bind). onCreate reads the phoneNumber, code_type and user_name extras, wires
 * the views and asks the server for a code through mobileSend. A successful send reply starts a
 * self-reposting Runnable on the activity's Handler, which keeps the resend label disabled while
 * it counts down. The confirm button is enabled only while the code field has text, and posts
 * either MKMobileCodeLoginMethod or MKMobileBindMethod. Their replies are parsed into the
 * MKUserInfo held by MKCommplatform, written to shared preferences and reported to the login or
 * bind listener, except where the login reply names child accounts, which hands off to the
 * small-account screens.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MKMobileBindMethod;
import com.android.mk.gamesdk.http.api.MKMobileCodeLoginMethod;
import com.android.mk.gamesdk.http.api.MKMobileSendMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录绑定账号和获取验证码的界面
 * 
 */
public class MKGetCodeActivity extends MKBaseActivity {

	private TextView meet_program_tv;// 遇到问题

	private String phoneNumber;
	/**
	 * Seconds left on the resend countdown. Each tick lowers it before showing it, so a fresh run
	 * shows "59秒" first and "1秒" last; the tick after that finds 1, which is not above 1, and
	 * resets it to 60.
	 */
	private int countdownSeconds = 60;
	/**
	 * Name of the last child account read in parsePhoneLoginInfo, used when the reply holds at
	 * most one child account; with an empty array it keeps its earlier value.
	 */
	private String userNameSmall;
	// 验证码
	private EditText code_et;

	// 顶部控件
	private LinearLayout back_btn;
	// 底部登录按钮
	private Button btn_phone_login_confirm;
	// 验证码已发送至
	private TextView mk_edit_phone_code_tv;
	// 重新获取验证码
	private TextView tv_get_code;

	// 倒计时
	private Handler handler = new Handler();
	/**
	 * Set to this in initViews; the runnable and every response callback read it, so none of them
	 * may run before initViews.
	 */
	private Context mContext;
	/**
	 * Compared with "1" to pick login or bind on confirm, and also sent as the type of the code
	 * request.
	 */
	private String code_type;
	/**
	 * Read from the intent and sent only with the bind request.
	 */
	private String user_name;

	// 倒计时的类
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (countdownSeconds > 1) {
				countdownSeconds--;
				
				// While counting, the label turns grey and is disabled so taps cannot request
				// another code.
				Resources res = getBaseContext().getResources();
				ColorStateList csl = res.getColorStateList(MDResourceUtil.getColor(mContext, "md_grey"));
				if(csl != null){
					tv_get_code.setTextColor(csl);
				}
				
				tv_get_code.setText("" + countdownSeconds + "秒");
				tv_get_code.setEnabled(false);
				// Reposting itself once per second forms the single chain that parseGetCodeData
				// and onDestroy remove.
				handler.postDelayed(this, 1000);
			} else {
				Resources res = getBaseContext().getResources();
				// When the count runs out, the label turns black, shows the resend text again and
				// becomes clickable.
				ColorStateList csl = res.getColorStateList(MDResourceUtil.getColor(mContext, "md_black"));
				if(csl != null){
					tv_get_code.setTextColor(csl);
				}
				
				tv_get_code.setText(getResources().getString(MDResourceUtil.getString(mContext, "mk_phone_login_code_tx")));
				tv_get_code.setEnabled(true);
				// Reset to 60 so the next confirmed send starts a full countdown, and any pending
				// copy is cleared.
				countdownSeconds = 60;
				handler.removeCallbacks(runnable);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name through MDResourceUtil.
		setContentView(MDResourceUtil.getLayout(this, "mk_get_code_activity"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		setListener();
		// A code is requested as soon as the screen opens. The label set in initViews already says it was
		// sent before the server answers.
		mobileSend();
	}
	
	public void onResume() {
		// Orientation follows the SDK settings on every resume: SCREEN_PORTRAIT gives sensor
		// portrait, any other value sensor landscape. It is set before super.onResume.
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

	private void initViews() {
		mContext = this;
		// phoneNumber appears in the label and goes with every request this screen sends.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		code_type = getIntent().getStringExtra("code_type");
		user_name = getIntent().getStringExtra("user_name");
		back_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		code_et = (EditText) findViewById(MDResourceUtil.getId(mContext, "code_et"));
		mk_edit_phone_code_tv = (TextView) findViewById(MDResourceUtil.getId(mContext, "mk_edit_phone_code_tv"));
		tv_get_code = (TextView) findViewById(MDResourceUtil.getId(mContext, "tv_get_code"));
		meet_program_tv = (TextView) findViewById(MDResourceUtil.getId(mContext, "meet_program_tv"));
		btn_phone_login_confirm = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_phone_login_confirm"));

		
		mk_edit_phone_code_tv.setText("验证码已发送至" + phoneNumber);
		code_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The button starts disabled because the field starts empty; the watcher below then
		// toggles it.
		btn_phone_login_confirm.setEnabled(false);
		code_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Any non-empty text enables the button and switches its background to the md_btn1
				// selector; the code's length is not checked here.
				if (s.toString().length() > 0) {
					btn_phone_login_confirm.setEnabled(true);
					btn_phone_login_confirm.setBackgroundResource(MDResourceUtil.getDrawable("md_btn1_selector"));
				} else {
					btn_phone_login_confirm.setEnabled(false);
					btn_phone_login_confirm.setBackgroundResource(MDResourceUtil.getDrawable("md_btn5_selector"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 点击事件
	 */
	private void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		tv_get_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Because the countdown disables this label, a tap reaches here only before the
				// first successful send reply or after a countdown ends.
				mobileSend();
			}
		});
		// 遇到问题
		meet_program_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the customer-service screen and then hides this one.
				MKCommplatform.getInstance(mContext).goKFQQShow();
				hide();
			}
		});
		// 绑定
		btn_phone_login_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps so one tap posts one request.
				if(!MDCommonUtil.isFastDoubleClick()){
					if(code_type.equals("1")){//手机登录
						phoneLogin();
					}else{
						phoneBind();
					}
				}
			}
		});
	}

	
	
	private void phoneLogin(){
		MKMobileCodeLoginMethod m = new MKMobileCodeLoginMethod();
		// The code is trimmed, so spaces around the digits are not sent.
		m.code = code_et.getText().toString().trim();
		m.mobile = phoneNumber;
		m.post(new MDLoadingHandler(this) {

			@Override
			public void onSuccess(String content) {
				// The reply is parsed before the loading handler's own onSuccess runs.
				parsePhoneLoginInfo(content);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				MKCommplatform.getInstance(mContext).mkToast(mContext, mContext.getResources().getString(MDResourceUtil.getString(mContext, "mk_network_cannot_connect"))).show();
				super.onFailure(error);
			}
		});	
	}
	
	/**
	 * The reply must be JSON with an error field, where 0 means success, and a data object.
	 * Content that fails to parse leaves jo null and the method does nothing; a non-zero error
	 * shows msg; a missing data object shows a data-error toast. Otherwise the shared user info is
	 * filled in, saved, and either handed to the child-account screens or reported to the login
	 * listener.
	 */
	public void parsePhoneLoginInfo(String content) {
		Log.e("MKSDK", "phone login response received");
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (jo != null) {
			if (jo.optInt("error") != 0) {
				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData == null) {
					MKCommplatform.getInstance(mContext).mkToast(mContext,"数据异常,请重新登录").show();
				} else {
					// The screen is hidden before any of the state updates or hand-offs below.
					hide();
					String uuid = joData.optString("uuid");
					String userName = joData.optString("displayName");
					final String mobile =joData.optString("mobile","");
					int has_child_account = joData.optInt("has_child_account",0);
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");
					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState", 0);
					MKCommplatform.getInstance(mContext).setIdCardState(idCardState);
					int isExperienceUser = joData.optInt("isExperienceUser", 0);
					String fcm_uid = joData.optString("fcm_uid");
					MKCommplatform.getInstance(mContext).setFcm_uid((joData.optString("fcm_uid")));

					MKCommplatform.getInstance(mContext).setIdCardState(idCardState);
					String platformUserName = joData.optString("showName", "");
					
					// If the shared user info already had a uuid and ssid, this login counts as an
					// account switch; the check has to come before the setters below overwrite
					// those fields.
					MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
					if(userInfo.getUuid() != null && userInfo.getUuid().length() > 0 && userInfo.getSsid() != null && userInfo.getSsid().length() > 0){
						MKCommplatform.getInstance(mContext).setIsSwitchAccountLogin(true);
					}
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile == 1);
					userInfo.setHasRealInfo(realName != null&& realName.length() > 0);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setUserName(userName);
					userInfo.setSsid(ssid);
					userInfo.setUuid(uuid);
					userInfo.setLogin(true);
					userInfo.setTourist(isExperienceUser == 1);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setShowName(showName);
					MKCommplatform.getInstance(mContext).setUserInfo(userInfo);
					// The uuid is also saved under mobile_uuid, in both branches below.
					MDSharedPreferencesUtil.setParam(mContext, "mobile_uuid",uuid);
					
					// queryAccountinfo is called with the display name, then getCheckUserInfo is
					// read; if that holds a non-empty ssid, its uuid is deleted from the saved
					// logins before userInfo is added.
					MKCommplatform.getInstance(mContext).queryAccountinfo(userName);
					MKUserInfo checkUserInfo = MKCommplatform.getInstance(mContext).getCheckUserInfo();
					if (checkUserInfo != null&& checkUserInfo.getSsid() != null&& checkUserInfo.getSsid().length() > 0) {
						MKCommplatform.getInstance(mContext).deleteAccountLogin(checkUserInfo.getUuid());
					}
					MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
					
					// With child accounts, each is saved as a small account and the login finishes
					// in another screen; the uuid, ssid and showName preferences and the login
					// listener are not touched here.
					if(has_child_account == 1){//手机号下包含子账号
						
						JSONArray child_account = joData.optJSONArray("child_account");
					    for (int i = 0; i < child_account.length(); i++) {   
					    	try {
					    		   // Each entry is re-parsed from its string form; an entry that
					    		   // fails is printed and skipped, and the loop continues.
					    		   JSONObject jo1 = new JSONObject(child_account.get(i).toString());
					    		   MKSmallUserInfo smallInfo = new MKSmallUserInfo();
					    		   userNameSmall = jo1.optString("account");
					    		   String uuid_s = jo1.optString("uuid");
					    		   String ssid_s = jo1.optString("token");
					    		   smallInfo.setUserName(userNameSmall);
					    		   smallInfo.setUuid(uuid_s);
					    		   smallInfo.setSsid(ssid_s);
					    		   smallInfo.setBindPhoneNum(mobile);
					    		   MKCommplatform.getInstance(mContext).addSmallAccountLogin(smallInfo);
					    		  } catch (JSONException e) {
					    		   e.printStackTrace();
					    		  } 
					    	  
					    }  
					    // Two or more child accounts open the chooser; one opens the small-account
					    // login for that account's name directly.
					    if(child_account.length()>1){
					    	
					    	MKCommplatform.getInstance(mContext).smallAccountData(mobile);
					    	//跳转到选择小账号
					    	MKCommplatform.getInstance(mContext).goSwitchSmallAccountActivity(mobile);
					    	
					    }else{
					    	MKCommplatform.getInstance(mContext).goSmallAccountLoginActivity(userNameSmall,mobile);
					    }
					}else{
						
						//保存用户信息
						MDSharedPreferencesUtil.setParam(mContext, "uuid", uuid);
						// The session is saved for later requests such as phoneBind and
						// mobileSend, and smallLogin false marks a main-account login.
						MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);
						MDSharedPreferencesUtil.setParam(mContext, "showName",showName);
						MDSharedPreferencesUtil.setParam(mContext, "smallLogin",false);
						//fcm_uid
						MKCommplatform.getInstance(mContext).setFcm_uid(fcm_uid);

						if (MKCommplatform.getInstance(mContext).getOnLoginListener() != null) {
							// The switch flag set above picks switchAccountloginSuccess over
							// loginSuccess; nothing is reported if no listener is registered.
							if(MKCommplatform.getInstance(mContext).getIsSwitchAccountLogin()){
								MKCommplatform.getInstance(mContext).getOnLoginListener().switchAccountloginSuccess(userInfo);
							}else{
								MKCommplatform.getInstance(mContext).getOnLoginListener().loginSuccess(userInfo);
							}
						}
						// Runs after the listener call, closing the activities tracked by
						// MDActivityManager.
						MDActivityManager.getAppManager().finishAllActivity();
					}
					
					
				}
			}
		}
	}
	/**
	 * 手机号绑定账号
	 */
	private void phoneBind() {
		MKMobileBindMethod m = new MKMobileBindMethod();
		m.mobile = phoneNumber;
		m.code = code_et.getText().toString().trim();
		// uuid and token come from the saved session, with empty strings when nothing has been
		// saved yet.
		m.uuid = (String) MDSharedPreferencesUtil.getParam(this,"uuid","");
		m.token = (String) MDSharedPreferencesUtil.getParam(this,"ssid","");
		m.user_name = user_name;
		m.post(new MDLoadingHandler(this) {

					@Override
					public void onSuccess(String content) {
						// Unlike the login path, the loading handler's onSuccess runs before the
						// reply is parsed.
						super.onSuccess(content);
						parseUserInfoData(mContext,content, false);
					}

					@Override
					public void onFailure(Throwable error) {
						MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect"))).show();
						super.onFailure(error);
					}
				});
	}

	/**
	 * 获取验证码
	 */
	private void mobileSend() {
		// The request sends code_type as its type, along with the saved uuid and token, or empty
		// strings when none are stored.
		MKMobileSendMethod m = new MKMobileSendMethod();
		m.mobile = phoneNumber;
		m.type = code_type;
		m.uuid = (String) MDSharedPreferencesUtil.getParam(this,"uuid","");
		m.token = (String) MDSharedPreferencesUtil.getParam(this,"ssid","");
		// A plain MDAsyncHttpResponseHandler is used here, so no loading handler is shown while
		// the code is requested.
		m.post(new MDAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseGetCodeData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect"))).show();
				super.onFailure(error);
			}

		});
	}

	/**
	 * Unparseable content does nothing. A non-zero error shows msg and leaves the countdown alone;
	 * 0 starts it and shows the send-success toast.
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

				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();

			} else {
				// The countdown starts only once the server confirms the send. An error reply
				// leaves the resend control as it was. A second reply keeps to the one running chain.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 0);
				MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "sendcode_success"))).show();
			}
		}
	}

	/**
	 * Handles the bind reply: content that fails to parse does nothing and calls no listener. A
	 * non-zero error shows msg and calls bindFail. On success, msg is shown too, and a data object
	 * updates the shared user info, saved logins, small account and preferences, then closes the
	 * tracked activities and calls bindSuccess.
	 */
	public void parseUserInfoData(Context context, String content, boolean isLogin) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
			Log.e("LOGIN", "==" + jo.optInt("error"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
				if (MKCommplatform.getInstance(mContext).getOnBindPhoneListener() != null) {
					MKCommplatform.getInstance(mContext).getOnBindPhoneListener().bindFail();
				}
			} else {
				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					
						String uuid = joData.optString("uuid");
						String ssid = joData.optString("token");
						long expireTime = joData.optLong("expireTime");
						int hasMobile = joData.optInt("hasMobile", 0);
						String mobile = joData.optString("mobile","");
						String userName = joData.optString("displayName");
						String realName = joData.optString("realName");
						String idCard = joData.optString("idCard");
						// Here showName comes from the showName field, while the login path takes
						// it from displayName.
						String showName = joData.optString("showName");
						
						int idCardState = joData.optInt("idCardState", 0);
						MKCommplatform.getInstance(context).setIdCardState(idCardState);
						String platformUserName = joData.optString("showName", "");
						int ld_user = joData.optInt("ld_user",0);

						MKUserInfo userInfo = MKCommplatform.getInstance(context).getUserInfo();
						userInfo.setExpireTime(expireTime);
						userInfo.setHasMobile(hasMobile == 1);
						userInfo.setHasRealInfo(realName != null && realName.length() > 0);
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
						MKCommplatform.getInstance(context).setUserInfo(userInfo);

						// An ld_user of 0 removes this uuid from the saved logins; any other value
						// adds the updated user info.
						if(ld_user == 0){
							MKCommplatform.getInstance(mContext).deleteAccountLogin(uuid);
						}else{
							MKCommplatform.getInstance(context).addAccountLogin(userInfo);
						}
						
						// If checkPhoneSmallList reports small accounts for the bound number, a
						// small-account record with the same fields is set as current and added to
						// the saved small accounts.
						boolean hasSmallAccounts = MKCommplatform.getInstance(context).checkPhoneSmallList(userInfo.getBindPhoneNum());
						if(hasSmallAccounts){
							MKSmallUserInfo smallUserInfo = new MKSmallUserInfo();
							smallUserInfo.setExpireTime(expireTime);
							smallUserInfo.setHasMobile(hasMobile == 1);
							smallUserInfo.setHasRealInfo(realName != null && realName.length() > 0);
							smallUserInfo.setRealName(realName);
							smallUserInfo.setIdCard(idCard);
							smallUserInfo.setUserName(userName);
							smallUserInfo.setSsid(ssid);
							smallUserInfo.setUuid(uuid);
							smallUserInfo.setLogin(true);
							smallUserInfo.setPlatformUserName(platformUserName);
							smallUserInfo.setBindPhoneNum(mobile);
							smallUserInfo.setShowName(showName);
							
							MKCommplatform.getInstance(context).setSmallUserInfo(smallUserInfo);
							
							MKCommplatform.getInstance(context).addSmallAccountLogin(smallUserInfo);
							
						}
						//保存用户信息
						MDSharedPreferencesUtil.setParam(context, "uuid", uuid);
						MDSharedPreferencesUtil.setParam(context, "ssid", ssid);
						MDSharedPreferencesUtil.setParam(context, "showName",showName);
						// All tracked activities are finished before bindSuccess is called.
						MDActivityManager.getAppManager().finishAllActivity();
						if (MKCommplatform.getInstance(mContext).getOnBindPhoneListener() != null) {
							MKCommplatform.getInstance(mContext).getOnBindPhoneListener().bindSuccess();
						}
				}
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
