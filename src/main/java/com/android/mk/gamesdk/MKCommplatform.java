/*
 * MKCommplatform is the one shared object a game uses to reach the SDK's login, account, payment,
 * share and anti-addiction (fcm) features. Most public methods open an SDK activity through the
 * stored context, and others post HTTP requests whose JSON replies are parsed into the shared
 * MKUserInfo. Replies are also saved to SharedPreferences (uuid, ssid, showName) and to the
 * account_list and small_account_list SQLite tables, then reported through the registered
 * listeners. Calls must come in order: getInstance, then initSdk, then parseCommentParams, because
 * later calls read MKAppInfo and the static paramsMap without checks. initPhoneNumber then sets
 * isGetPhoneNumber, which decides between one-key phone verification and the manual phone pages.
 * initReyun and initGameSettings load the server game config; it supplies the WeChat app id used
 * by initSharePlugin and the fcm switches, limits and keys used by the online-time tips and the
 * action reports.
 */
package com.android.mk.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.android.mk.gamesdk.api.MKShareStatesListener;
import com.android.mk.gamesdk.api.MKWXLoginSuccessListener;
import com.android.mk.gamesdk.api.MKWXShareStatesListener;
import com.android.mk.gamesdk.api.NameAuthSuccessListener;
import com.android.mk.gamesdk.api.OnBindPhoneListener;
import com.android.mk.gamesdk.api.OnExitAppListener;
import com.android.mk.gamesdk.api.OnLoginDoneListener;
import com.android.mk.gamesdk.api.OnLoginListener;
import com.android.mk.gamesdk.api.OnPayDoneListener;
import com.android.mk.gamesdk.api.OnPayNoBindListener;
import com.android.mk.gamesdk.api.OnRecordCoverListener;
import com.android.mk.gamesdk.api.OnStartGameListener;
import com.android.mk.gamesdk.api.OnSwitchAccountListener;
import com.android.mk.gamesdk.api.OnTryPlayListener;
import com.android.mk.gamesdk.api.OnWXPayStatusListener;
import com.android.mk.gamesdk.api.OnWxLoginListener;
import com.android.mk.gamesdk.database.MKAccountDataBase;
import com.android.mk.gamesdk.database.MKSmallAccountDataBase;
import com.android.mk.gamesdk.entity.MKOrderInfo;
import com.android.mk.gamesdk.entity.MKShareParmas;
import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.entity.MKVersionInfo;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDActionDataCommitSDKMethod;
import com.android.mk.gamesdk.http.api.MDActivateSDKMethod;
import com.android.mk.gamesdk.http.api.MDCheckOrderMethod;
import com.android.mk.gamesdk.http.api.MDCreateRoleMethod;
import com.android.mk.gamesdk.http.api.MDFcmCheckMethod;
import com.android.mk.gamesdk.http.api.MDLoginDJMethod;
import com.android.mk.gamesdk.http.api.MDReYunMethod;
import com.android.mk.gamesdk.http.api.MDUserInfoMethod;
import com.android.mk.gamesdk.http.api.MDUserLoginMethod;
import com.android.mk.gamesdk.http.api.MKOneKeyPhoneBindMethod;
import com.android.mk.gamesdk.http.api.MKOneKeyPhoneLoginMethod;
import com.android.mk.gamesdk.http.api.MKTouristLoginMethod;
import com.android.mk.gamesdk.service.MKToolbarService;
import com.android.mk.gamesdk.ui.MKAccountLoginActivity;
import com.android.mk.gamesdk.ui.MKAutoLoginActivity;
import com.android.mk.gamesdk.ui.MKBindNewPhoneActivity;
import com.android.mk.gamesdk.ui.MKBindPhoneActivity;
import com.android.mk.gamesdk.ui.MKBindPhoneModifyActivity;
import com.android.mk.gamesdk.ui.MKChangeBindPhoneActivity;
import com.android.mk.gamesdk.ui.MKChangePasswdActivity;
import com.android.mk.gamesdk.ui.MKChangePhoneActivity;
import com.android.mk.gamesdk.ui.MKChangePwdCheckPhoneActivity;
import com.android.mk.gamesdk.ui.MKChangePwdCompleteActivity;
import com.android.mk.gamesdk.ui.MKChangeRealInfoCheckActivity;
import com.android.mk.gamesdk.ui.MKFcmTip2Activity;
import com.android.mk.gamesdk.ui.MKFcmTipActivity;
import com.android.mk.gamesdk.ui.MKFeedbackActivity;
import com.android.mk.gamesdk.ui.MKFindPasswdActivity;
import com.android.mk.gamesdk.ui.MKForgetPasswdActivity;
import com.android.mk.gamesdk.ui.MKForgetPasswdNoBindPhoneActivity;
import com.android.mk.gamesdk.ui.MKGetCodeActivity;
import com.android.mk.gamesdk.ui.MKKFqqShowActivity;
import com.android.mk.gamesdk.ui.MKLeduAccountBindActivity;
import com.android.mk.gamesdk.ui.MKLoginActivity;
import com.android.mk.gamesdk.ui.MKNewResetPasswdActivity;
import com.android.mk.gamesdk.ui.MKNobindPhoneDialogActivity;
import com.android.mk.gamesdk.ui.MKOldUserAgreementActivity;
import com.android.mk.gamesdk.ui.MKOldUserAgreementAgainActivity;
import com.android.mk.gamesdk.ui.MKPayWeb;
import com.android.mk.gamesdk.ui.MKPhoneLoginActivity;
import com.android.mk.gamesdk.ui.MKPhoneLoginRxsgfkActivity;
import com.android.mk.gamesdk.ui.MKRegisterActivity;
import com.android.mk.gamesdk.ui.MKResetPasswdActivity;
import com.android.mk.gamesdk.ui.MKSetPasswdActivity;
import com.android.mk.gamesdk.ui.MKSetPhonePasswdActivity;
import com.android.mk.gamesdk.ui.MKShowRealInfoActivity;
import com.android.mk.gamesdk.ui.MKSwitchAccountActivity;
import com.android.mk.gamesdk.ui.MKSwitchSmallAccountActivity;
import com.android.mk.gamesdk.ui.MKThreeLoginLeduActivity;
import com.android.mk.gamesdk.ui.MKThreeLoginLeduSmallActivity;
import com.android.mk.gamesdk.ui.MKTipsDialog;
import com.android.mk.gamesdk.ui.MKTouristActivity;
import com.android.mk.gamesdk.ui.MKUserAgreementWeb;
import com.android.mk.gamesdk.ui.MKUserCenterActivity;
import com.android.mk.gamesdk.ui.MKUserNameRegister;
import com.android.mk.gamesdk.ui.MKUserRealInfoWeb;
import com.android.mk.gamesdk.ui.MKVersionUpdateActivity;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDHttpUtil;
import com.android.mk.gamesdk.util.MDLogger;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;
import com.android.mk.gamesdk.util.MKConstants;
import com.android.mk.gamesdk.util.Util;
import com.android.mk.gamesdk.util.WebSocketUtil;
import com.reyun.sdk.TrackingIO;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All SDK state lives in instance fields of the single object returned by getInstance. Most
 * methods fetch it again through getInstance(MKGameSdkApplication.getApplication()) rather than
 * holding a reference, so every caller sees the same user info, flags and listeners.
 */
public class MKCommplatform {

	/**
	 * These codes are compared with the result code that JVerificationInterface.loginAuth hands to
	 * its VerifyListener. 6000 goes on to the server login or bind request. In
	 * registerAndLoginActivity, 6002 is ignored silently, and any other code shows the callback's
	 * token text as a toast.
	 */
	public static final int CODE_LOGIN_CANCELD = 6002;
	public static final int CODE_LOGIN_FAILED = 6001;
	public static final int CODE_LOGIN_SUCCESS = 6000;

	//语义化版本号
	private static final String sdkVersion = "1";
	/**
	 * This is static but reassigned in the constructor to the class name, so log tags differ
	 * before and after the first getInstance.
	 */
	private static String TAG = "MKSDK";
	/**
	 * Created lazily on the first getInstance and never cleared. The Context passed on that first
	 * call is the one kept in the context field for the life of the process.
	 */
	private static MKCommplatform instance = null;
	/**
	 * Every page launch below passes this context to startActivity with FLAG_ACTIVITY_NEW_TASK,
	 * which Android requires when the context is not an Activity.
	 */
	public Context context = null;
	public Context otherContext = null;

	/**
	 * Each host callback is held as a single reference, so registering again replaces the earlier
	 * listener. The call sites in this class check for null before invoking.
	 */
	private OnLoginDoneListener loginDoneListener;
	private OnPayDoneListener payDoneListener;
	private OnPayNoBindListener payNoBindListener;
	private OnRecordCoverListener recordCoverListener;
	private OnTryPlayListener tryPlayListener;
	private OnStartGameListener startGameListener;
	private OnSwitchAccountListener switchAccountListener;
	private OnExitAppListener onExitAppListener;
	private OnWxLoginListener wxLoginListener;
	private OnBindPhoneListener onBindPhoneListener;

	public OnWXPayStatusListener getOnWXPayStatusListener() {
		return onWXPayStatusListener;
	}

	public OnWxLoginListener getWxLoginListener() {
		return wxLoginListener;
	}

	public void setWxLoginListener(OnWxLoginListener wxLoginListener) {
		this.wxLoginListener = wxLoginListener;
	}

	public OnSwitchAccountListener getSwitchAccountListener() {
		return switchAccountListener;
	}

	public void setSwitchAccountListener(
			OnSwitchAccountListener switchAccountListener) {
		this.switchAccountListener = switchAccountListener;
	}

	private OnWXPayStatusListener onWXPayStatusListener;

	public void setOnWXPayStatusListener(
			OnWXPayStatusListener onWXPayStatusListener) {
		this.onWXPayStatusListener = onWXPayStatusListener;
	}

	/**
	 * This is read only by checkOrder when the server reports status 6. pay() and checkOrder reset
	 * it to an empty string.
	 */
	private String payStatus;
	/**
	 * Filled by initReyun or initGameSettings from the decoded weixin_app config value.
	 * initSharePlugin reads it through getWeixinAppId.
	 */
	private String weixinAppId;

	public OnPayDoneListener getPayDoneListener() {
		return payDoneListener;
	}

	public void setPayDoneListener(OnPayDoneListener payDoneListener) {
		this.payDoneListener = payDoneListener;
	}

	public OnLoginDoneListener getLoginDoneListener() {
		return loginDoneListener;
	}

	/**
	 * Despite the verb name, this only registers the listener. parseUserInfoData calls it on a
	 * first login, and the two user-info parsers call it when their isLogin flag is true.
	 */
	public void loginDone(OnLoginDoneListener loginDoneListener) {
		this.loginDoneListener = loginDoneListener;
	}

	public OnPayNoBindListener getPayNoBindListener() {
		return payNoBindListener;
	}

	public void payNoBind(OnPayNoBindListener payNoBindListener) {
		this.payNoBindListener = payNoBindListener;
	}

	public OnRecordCoverListener getRecordCoverListener() {
		return recordCoverListener;
	}

	public void recordCover(OnRecordCoverListener recordCoverListener) {
		this.recordCoverListener = recordCoverListener;
	}

	public OnTryPlayListener getTryPlayListener() {
		return tryPlayListener;
	}

	public void tryPlay(OnTryPlayListener tryPlayListener) {
		this.tryPlayListener = tryPlayListener;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Give "0", "1" or "2" so that a later checkOrder result of status 6 maps to a definite pay
	 * callback code. Any other value yields code 3.
	 */
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	/**
	 * Built with the no-argument Handler constructor while the singleton is constructed, so it is
	 * tied to the Looper of that thread, and that thread must have one. Messages 1 to 4 are passed
	 * straight to payDoneCallBack along with the order saved by setOtherOrderInfo. Any other what
	 * value, or a missing listener, drops the message.
	 */
	public Handler payDoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getPayDoneListener() != null) {
				switch (msg.what) {
				case 1:
					getPayDoneListener().payDoneCallBack(
							1, getOtherOrderInfo());
					break;
				case 2:
					getPayDoneListener().payDoneCallBack(
							2, getOtherOrderInfo());
					break;
				case 3:
					getPayDoneListener().payDoneCallBack(
							3, getOtherOrderInfo());
					break;
				case 4:
					getPayDoneListener().payDoneCallBack(
							4, getOtherOrderInfo());
					break;
				}
			}
		}
	};

	/**
	 * Asks the server for the status of order_id using the uuid and ssid stored in
	 * SharedPreferences, then reports through payDoneHandler. Status 0 sends code 1, status 1
	 * sends code 2, status 6 defers to payStatus, and every other status sends code 3. A non-zero
	 * error only shows the server msg, and an unparseable body sends no pay callback at all.
	 */
	public void checkOrder(String order_id, Activity act) {
		MDCheckOrderMethod m = new MDCheckOrderMethod();
		String uuid = (String) MDSharedPreferencesUtil.getParam(getContext(),
				"uuid", "");
		String ssid = (String) MDSharedPreferencesUtil.getParam(getContext(),
				"ssid", "");
		m.uuid = uuid;
		m.ssid = ssid;
		m.order_id = order_id;
		m.post(getContext(), new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject jo = null;
				try {
					jo = new JSONObject(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jo != null) {
					if (jo.optInt("error") != 0) {
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(getContext(), jo.optString("msg"), 0).show();
					} else {
						JSONObject data = jo.optJSONObject("data");
						if (data != null) {
							int code = data.optInt("status");
							Log.d("111122222222", "============" + code);
							if (code == 0) {
								payDoneHandler
										.sendEmptyMessage(1);
							} else if (code == 1) {
								payDoneHandler
										.sendEmptyMessage(2);
							} else if (code == 6) {
								// Status 6 lets the locally recorded payStatus decide the outcome.
								// For example, "1" gives code 4, "2" gives 2, "0" gives 1, and an
								// empty string gives 3.
								if ("1".equals(payStatus)) {
									payDoneHandler
											.sendEmptyMessage(4);
								} else if ("2".equals(payStatus)) {
									payDoneHandler
											.sendEmptyMessage(2);
								} else if ("0".equals(payStatus)) {
									payDoneHandler
											.sendEmptyMessage(1);
								} else {
									payDoneHandler
											.sendEmptyMessage(3);
								}
								// Cleared so that a later status-6 check does not reuse this
								// payment's local status.
								setPayStatus("");
							} else {
								payDoneHandler
										.sendEmptyMessage(3);
							}
						}
					}
				}
				// Runs after every parsed or unparsed reply, including server errors, so the SDK's
				// open activities close whatever the order status.
				MDActivityManager.getAppManager().finishAllActivity();
			}

			@Override
			public void onFailure(Throwable error) {
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
	}

	/**
	 * The context argument matters only on the first call. Later calls ignore it and return the
	 * existing object.
	 */
	public static MKCommplatform getInstance(Context context) {
		if (instance == null) {
			instance = new MKCommplatform(context);
		}
		return instance;
	}

	/**
	 * Package-private so callers go through getInstance. userInfo starts as an empty MKUserInfo,
	 * so getUserInfo is non-null before any login and the login parsers can fill it in place.
	 */
	MKCommplatform(Context context) {
		this.context = context;
		userInfo = new MKUserInfo();
		TAG = this.getClass().getName();
	}

	/**
	 * Must run before checkUpdate, checkUpdateAndLogin, parseUserInfoData and the TrackingIO
	 * reporting. They call getMdGameSdkSettings() and dereference the result without a null check.
	 */
	public void initSdk(MKAppInfo mdGameSdkSettings) {
		this.mdGameSdkSettings = mdGameSdkSettings;
	}

	public void startGame(OnStartGameListener startGameListener) {
		this.startGameListener = startGameListener;
	}

	public OnStartGameListener getStartGameListener() {
		return startGameListener;
	}

	public MKAppInfo getMdGameSdkSettings() {
		return mdGameSdkSettings;
	}

	/**
	 * 启动悬浮窗服务
	 */
	public void startToolbarService() {
		// Starts the toolbar service with the application context, so it does not depend on which
		// activity is in front.
		Intent toolbarIntent = new Intent(
				MKGameSdkApplication.getApplication().getApplicationContext(),
				MKToolbarService.class);
		if (toolbarIntent != null) {
			MKGameSdkApplication.getApplication().getApplicationContext()
					.startService(toolbarIntent);
		}
	}

	/**
	 * toolbarHandler is a static owned by MKToolbarService and is null until that service has
	 * created it. Calls made before then do nothing.
	 */
	public void showToolbar() {
		if (MKToolbarService.toolbarHandler != null) {
			MKToolbarService.toolbarHandler.sendEmptyMessage(MKConstants.SHOW_TOOLBAR);
		}
	}

	public void hideToolbar() {
		if (MKToolbarService.toolbarHandler != null) {
			MKToolbarService.toolbarHandler.sendEmptyMessage(MKConstants.HIDE_TOOLBAR);
		}
	}

	/**
	 * Shows a top-centred custom toast built from the md_welcome_tips layout. Its text is the
	 * welcome_dear string, the user's show name, then the welcome string. Nothing is shown while
	 * the show name is empty or null.
	 */
	public void showWelcome() {
		String nickName = MKCommplatform
				.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().getShowName();
		if (!TextUtils.isEmpty(nickName)) {
			View layout = LayoutInflater.from(
					MKGameSdkApplication.getApplication()
							.getApplicationContext()).inflate(
					MDResourceUtil.getLayout(MKGameSdkApplication
							.getApplication(), "md_welcome_tips"), null);
			TextView text = (TextView) layout.findViewById(MDResourceUtil
					.getId(MKGameSdkApplication.getApplication(),
							"md_tips_tv"));
			text.setText(MKGameSdkApplication.getApplication()
					.getApplicationContext()
					.getResources()
					.getString(
							MDResourceUtil.getString(MKGameSdkApplication
									.getApplication(), "welcome_dear"))
					+ nickName
					+ MKGameSdkApplication
							.getApplication()
							.getApplicationContext()
							.getResources()
							.getString(
									MDResourceUtil.getString(
											MKGameSdkApplication
													.getApplication(),
											"welcome")));
			Toast toast = new Toast(MKGameSdkApplication.getApplication()
					.getApplicationContext());
			toast.setDuration(3000);
			toast.setView(layout);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}

	/**
	 * Checks only the in-memory login flag; when it is false nothing opens. showUserCenter checks
	 * the stored account table instead and falls back to login.
	 */
	public void openUserCenter() {
		if (getInstance(MKGameSdkApplication.getApplication()).getUserInfo()
				.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(context, MKUserCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(context, MKFeedbackActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//换绑手机页面
	public void changePhone() {
		Intent intent = new Intent();
		intent.setClass(context, MKChangePhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//绑定手机号
	public void bindPhone(String account) {
		Intent intent = new Intent();
		intent.putExtra("account", account);
		intent.setClass(context, MKBindPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//换绑手机页面
	public void changeBindPhoneConfirm() {
		Intent intent = new Intent();
		intent.setClass(context, MKChangeBindPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//验证手机页面
	public void bindPhoneModify() {
		Intent intent = new Intent();
		intent.setClass(context, MKBindPhoneModifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//绑定新手机
	public void bindNewPhone() {
		Intent intent = new Intent();
		intent.setClass(context, MKBindNewPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	//游客模式
	public void setBind() {
		Intent intent = new Intent();
		intent.setClass(context, MKRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isTourist", true);
		context.startActivity(intent);
	}

	// 输入手机密码页面
	public void setPhonePassword(String mobile) {
		Intent intent = new Intent();
		intent.setClass(context, MKSetPhonePasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}
	// 输入游客手机和密码页面
	public void setPhonePasswordTourist() {
		Intent intent = new Intent();
		intent.setClass(context, MKSetPhonePasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isTourist", true);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}

	//用户名注册页面
	public void UserNameRegister() {
		Intent intent = new Intent();
		intent.setClass(context, MKUserNameRegister.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//注册页面
	public void Register() {
		Intent intent = new Intent();
		intent.setClass(context, MKRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//修改密码
	public void changePasswd() {
		Intent intent = new Intent();
		intent.setClass(context, MKChangePasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//客服QQ页面
	public void goKFQQShow() {
		Intent intent = new Intent();
		intent.setClass(context, MKKFqqShowActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//设置密码：已绑定手机号时验证手机，否则提示绑定
	public void setPasswdNew() {
		if (getInstance(MKGameSdkApplication.getApplication()).getUserInfo()
				.isHasMobile()) {
			Intent intent = new Intent();
			intent.setClass(context, MKChangePwdCheckPhoneActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, MKNobindPhoneDialogActivity.class);
			intent.putExtra("action", MKConstants.ACTION_BINDPHONE);
			context.startActivity(intent);
		}
	}

	/**
	 * 切换账号
	 */
	public void switchAccount() {
		// hasLogin checks whether account_list holds any row, not whether a user is logged in now.
		// An empty table sends the user into the one-key or phone login flow.
		if(hasLogin()){
			Intent intent = new Intent();
			intent.setClass(context, MKSwitchAccountActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			registerAndLoginActivity();
		}
	}

	/**
	 * 显示用户中心
	 */
	public void showUserCenter() {
		if(hasLogin()){
			Intent intent = new Intent();
			intent.setClass(context, MKUserCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			registerAndLoginActivity();
		}
	}

	/**
	 * 小号切换
	 */
	public void switchSmallAccount() {
		Intent intent = new Intent();
		intent.setClass(context, MKSwitchSmallAccountActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 账号登录入口
	 */
	public void accountLogin() {
		Intent intent = new Intent();
		intent.setClass(context, MKAccountLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//旧用户实名化
	public void oldUserAgreement() {
		Intent intent = new Intent();
		intent.setClass(context, MKOldUserAgreementActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	//重新实名化
	public void oldUserAgreementAgain() {
		Intent intent = new Intent();
		intent.setClass(context, MKOldUserAgreementAgainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * 绑定账号弹框
	 */
	public void bindAccount() {
		// Only tourist (experience) users get the bind prompt. For others the call does nothing.
		if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().isTourist()) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(MKGameSdkApplication.getApplication(),
					MKTipsDialog.class);
			intent.putExtra("action", MKConstants.ACTION_TRYPLAY_BIND);
			MKGameSdkApplication.getApplication().startActivity(intent);
		}
	}

	/**
	 * 实名信息入口
	 */
	public void realInfo() {
		// Opens the real-name prompt only when the current user has no real-name info. Otherwise
		// it does nothing.
		if (!MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().isHasRealInfo()) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(MKGameSdkApplication.getApplication(),
					MKTipsDialog.class);
			intent.putExtra("action", MKConstants.ACTION_REALINFO);
			MKGameSdkApplication.getApplication().startActivity(intent);
		}
	}

	/**
	 * 设置密码入口
	 */
	public void setPasswd() {
		Intent intent = new Intent();
		intent.setClass(context, MKSetPasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 修改实名信息入口
	 */
	public void changeRealInfo() {
		Intent intent = new Intent();
		intent.setClass(context, MKChangeRealInfoCheckActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * A Boolean object that stays null until otherPhoneLogin or registerAndLoginActivity assigns
	 * it. getIsOtherPhoneLogin can therefore return null, and unboxing that without a check
	 * throws.
	 */
	private Boolean isOtherPhoneLogin;
	/**
	 * 其他手机号登录
	 */
	public void otherPhoneLogin(Boolean isSwitchAccount) {
		// Reset to false on this path; registerAndLoginActivity sets it to true when the one-key
		// path is taken. This lets other code tell which entry was used.
		isOtherPhoneLogin=false;
		// Reads "ucode" from the static paramsMap, so parseCommentParams must have run, or the
		// equals call throws. Codes "20" and "21" get the MKPhoneLoginRxsgfkActivity variant, and
		// every other code gets MKPhoneLoginActivity.
		if(MKGameSdkApplication.getParamsMap().get("ucode").equals("20")||MKGameSdkApplication.getParamsMap().get("ucode").equals("21"))
		{
			Intent intent = new Intent();
			intent.putExtra("isSwitchAccount", isSwitchAccount);
			intent.setClass(context, MKPhoneLoginRxsgfkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else
		{
		Intent intent = new Intent();
		intent.putExtra("isSwitchAccount", isSwitchAccount);
		intent.setClass(context, MKPhoneLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		}
	}

	/**
	 * 跳转到服务协议页
	 */
	public void goUserAgreementAccount(String title, String url) {
		// The url and title go to MKUserAgreementWeb unchanged. addFlags keeps any flags already
		// on the intent, which here are none.
		Intent i = new Intent();
		i.setClass(context, MKUserAgreementWeb.class);
		i.putExtra("mk_agreement_url", url);
		i.putExtra("mk_agreement_title", title);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * 显示用户实名信息
	 */
	public void showRealInfo() {
		Intent intent = new Intent();
		intent.setClass(context, MKShowRealInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 忘记密码
	 */
	public void forgetPasswd() {
		Intent intent = new Intent();
		intent.setClass(context, MKForgetPasswdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 忘记密码（未绑定手机号）
	 */
	public void forgetPasswdNoBindPhone() {
		Intent intent = new Intent();
		intent.setClass(context, MKForgetPasswdNoBindPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 找回密码_第二步
	 */
	public void findPasswd(String platform_user_name, String mobile) {
		Intent intent = new Intent();
		intent.setClass(context, MKFindPasswdActivity.class);
		intent.putExtra("platform_user_name", platform_user_name);
		intent.putExtra("mobile", mobile);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 找回密码_第三步
	 */
	public void resetPasswd(String platform_user_name, String pwd_token) {
		// This step needs the pwd_token produced by the previous step of password recovery, as
		// well as the platform user name.
		Intent intent = new Intent();
		intent.setClass(context, MKResetPasswdActivity.class);
		intent.putExtra("platform_user_name", platform_user_name);
		intent.putExtra("pwd_token", pwd_token);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 找回密码_第三步新
	 */
	public void resetPasswdNew(String pwd_token) {
		Intent intent = new Intent();
		intent.setClass(context, MKNewResetPasswdActivity.class);
		intent.putExtra("pwd_token", pwd_token);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 重置密码成功之后进入提示页
	 */
	public void resetPasswdSuccess() {
		Intent intent = new Intent();
		intent.setClass(context, MKChangePwdCompleteActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 设置退出游戏监听
	 */
	public void exitApp(OnExitAppListener listener) {
		// Stored here and also replaced by initPhoneNumber, which takes its own exit listener.
		onExitAppListener = listener;
	}
	/**
	 * Set through setVersionInfo. checkUpdate and checkUpdateAndLogin read it, and a null value
	 * counts as an update being needed.
	 */
	private MKVersionInfo versionInfo;

	/**
	 * Shared launcher for pages that need no extras. It uses the caller's context rather than the
	 * stored one.
	 */
	private void goPage(Context mContext, Class<?> cls) {
		Intent i = new Intent();
		i.setClass(mContext, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * 跳转到登陆界面
	 */
	public void goLoginPage(Context mContext) {
		goPage(mContext, MKLoginActivity.class);
	}

	/**
	 * 跳转到升级版本界面
	 */
	public void goUpdatePage(Context mContext) {
		goPage(mContext, MKVersionUpdateActivity.class);
	}

	/**
	 * 检测版本更新
	 */
	public void checkUpdate(Activity activity) {
		// forceUpdate 0 does nothing. Values 1 and 2 open the update page unless MKAppInfo says to
		// ignore updates. Any other value does nothing. When no version info was set, the update
		// page opens unless ignoreUpdate is set.
		MKVersionInfo versionInfo = getInstance(context).getVersionInfo();
		if (versionInfo != null) {
			int force = versionInfo.getForceUpdate();
			switch (force) {
				case 0:
					break;
				case 1:
				case 2:
					if (!getMdGameSdkSettings().isIgnoreUpdate()) {
						goUpdatePage(context);
					}
					break;
			}
			return;
		}else{
			if (!getInstance(context).getMdGameSdkSettings().isIgnoreUpdate()) {
				goUpdatePage(context);
			}
		}
	}

	/**
	 * 检测版本更新，无需更新时进入登陆
	 */
	public void checkUpdateAndLogin(Activity activity) {
		// Same decision as checkUpdate, but every branch that does not open the update page
		// continues to goLogin. For example, forceUpdate 1 with ignoreUpdate true logs in
		// directly. A forceUpdate value outside 0 to 2 does neither.
		MKVersionInfo versionInfo = getInstance(context).getVersionInfo();
		// Remembers the calling activity before any branch so getLoginLoadingDialogBackground has
		// it during the login flow.
		setLoginLoadingDialogBackground(activity);
		if (versionInfo != null) {
			int force = versionInfo.getForceUpdate();
			switch (force) {
				case 0:
					goLogin(activity);
					break;

				case 1:
				case 2:
					if (!getMdGameSdkSettings().isIgnoreUpdate()) {
						goUpdatePage(context);
					} else {
						goLogin(activity);
					}
					break;
			}
			return;
		}else{
			if (!getInstance(context).getMdGameSdkSettings().isIgnoreUpdate()) {
				goUpdatePage(context);
			} else {
				goLogin(activity);
			}
		}
	}

	/**
	 * 进入登陆流程
	 */
	public void goLogin(Activity act) {
		// The act parameter is not passed on. goLoginNew starts pages from the stored context
		// instead.
		goLoginNew(context);
	}

	public void goU8Login(Activity activity) {
		// Keeps the activity, then fetches the game config. initReyun's success path also sets up
		// the WeChat share plugin.
		this.activity = activity;
		initReyun();
	}

	/**
	 * Trace of the branches. A logged-in user with at least one stored account goes to the
	 * switch-account page. A logged-in user whose account table is empty goes to one-key login. A
	 * logged-out user with no stored uuid also goes to one-key login. A logged-out user with a
	 * stored uuid goes to MKAutoLoginActivity.
	 */
	public void goLoginNew(Context context) {
		if (getInstance(MKGameSdkApplication.getApplication()).getUserInfo()
				.isLogin()) {
			//已登录
			if(hasLogin()){
				Intent intent = new Intent();
				intent.setClass(context, MKSwitchAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				//一键注册登录
				registerAndLoginActivity();
			}
		} else {
			String uuid = (String) MDSharedPreferencesUtil.getParam(context,
					"uuid", "");
			if (TextUtils.isEmpty(uuid) || uuid.length() < 1) {
				//一键注册登录
				getInstance(context).registerAndLoginActivity();
			} else {
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(context, MKAutoLoginActivity.class);
				context.startActivity(i);
			}
		}
	}

	/**
	 * 获取验证码
	 *
	 * @param phoneNumber
	 *            电话号码
	 * @param codeType
	 *            验证码类型
	 * @param userName
	 *            平台用户名
	 */
	public void goGetCode(String phoneNumber, String codeType, String userName) {
		Intent intent = new Intent();
		intent.setClass(context, MKGetCodeActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("code_type", codeType);
		intent.putExtra("user_name", userName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI iwxapi;
	private String WX_APP_ID;

	/**
	 * Registers with the app id decoded from the server config. If the config carried no
	 * weixin_app value, the id is still null when this runs.
	 */
	public void initSharePlugin(Context context) {

		WX_APP_ID = MKCommplatform
				.getInstance(MKGameSdkApplication.getApplication())
				.getWeixinAppId();
		Log.e("MKSDK", "====" + WX_APP_ID);
		iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
		iwxapi.registerApp(WX_APP_ID);
	}

	/**
	 * shareType 0 shares a web page, 1 text, 2 video, 3 an image file and 4 music. Any other value
	 * sends nothing. In each share method, shareMode 0 targets a chat session and every other
	 * value targets the timeline.
	 */
	public void goShare(Context context, MKShareParmas shareParams) {
		Log.e("MKSDK", "==goShare=");
		if (shareParams.getShareType() == 0) {
			shareWXWebpage(context, shareParams);
		} else if (shareParams.getShareType() == 1) {
			shareWXText(shareParams);
		} else if (shareParams.getShareType() == 2) {
			shareWXVideo(context, shareParams);
		} else if (shareParams.getShareType() == 3) {
			Log.e("MKSDK", "==shareWXIMG=");
			shareWXIMG(context, shareParams);
		} else if (shareParams.getShareType() == 4) {
			shareWXMusic(context, shareParams);
		}
	}

	/**
	 * The type prefix keeps transaction ids of different share kinds apart. For example, type
	 * "img" at time 123456 ms gives "img123456", and a null type gives just "123456".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void shareWXText(MKShareParmas shareParams) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareParams.getContent();

		// 用WXTextObject对象初始化一WXMediaMessage
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = shareParams.getContent();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = shareParams.getShareMode() == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口，发送数据到微信
		iwxapi.sendReq(req);
	}

	/**
	 * The image comes from shareParams.getImagePath(). If that file cannot be opened, the drawable
	 * named "icon" is used instead. The stream is closed as soon as decoding is done.
	 */
	private void shareWXIMG(Context context, MKShareParmas shareParams) {

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(shareParams.getImagePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bmp = fis != null ? BitmapFactory.decodeStream(fis) : BitmapFactory.decodeResource(
				context.getResources(), MDResourceUtil.getDrawable("icon"));
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// A fixed 150x150 thumbnail is made from the full image. recycle() is called only after
		// both the WXImageObject and this scaled copy have been built from bmp.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = shareParams.getShareMode() == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
	}

	private void shareWXMusic(Context context, MKShareParmas shareParams) {

		WXMusicObject music = new WXMusicObject();
		music.musicUrl = shareParams.getUrl();

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = shareParams.getTitle();
		msg.description = shareParams.getContent();

		// Music, video and web page shares all use the "icon" drawable as their thumbnail, not a
		// picture from shareParams.
		Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(),
				MDResourceUtil.getDrawable("icon"));
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = shareParams.getShareMode() == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
	}

	private void shareWXVideo(Context context, MKShareParmas shareParams) {

		WXVideoObject video = new WXVideoObject();
		video.videoUrl = shareParams.getUrl();

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = shareParams.getTitle();
		msg.description = shareParams.getContent();

		Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(),
				MDResourceUtil.getDrawable("icon"));
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		req.message = msg;
		req.scene = shareParams.getShareMode() == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
	}

	private void shareWXWebpage(Context context, MKShareParmas shareParams) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareParams.getUrl();

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareParams.getTitle();
		msg.description = shareParams.getContent();

		Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(),
				MDResourceUtil.getDrawable("icon"));
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = shareParams.getShareMode() == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
	}

	/**
	 * Creating a WebView must happen on the UI thread. The zero-size layout call gives it bounds
	 * without showing it, and only the settings' user-agent string is returned.
	 */
	public static String getUserAgentString(Context ctx) {
		WebView webview = new WebView(ctx);
		webview.layout(0, 0, 0, 0);
		WebSettings settings = webview.getSettings();
		return settings.getUserAgentString();
	}

	/**
	 * qqOpenState and weixinOpenState default to "2" until a config reply arrives. reyunOpenState
	 * starts null, so the TrackingIO calls stay off until the config sets it to "1".
	 */
	private String qqAppId, qqAppKey, qqOpenState = "2",
			weixinOpenState = "2", reyunOpenState,weixinAppKey;
	/**
	 * Defaults that hold until the game_cfg reply has a non-empty value for pay_bind_mobile or
	 * one_key_reg.
	 */
	private String payBindPhoneState="1";
	private String oneKeyRegister="1";
	private MKShareStatesListener ldShareStatesListener;
	private MKWXShareStatesListener ldWXShareStatesListener;
	private MKWXLoginSuccessListener ldWXLoginSuccessListener;
	/**
	 * Fetches the game config. An error reply shows a toast and stops. A reply without data,
	 * game_cfg or game_other_cfg also stops before initSharePlugin. Only a fully read config, or a
	 * body that is not valid JSON, reaches initSharePlugin at the end.
	 */
	public void initReyun()
	{
		MDReYunMethod m = new MDReYunMethod();
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jo = null;
				try {
					jo = new JSONObject(content);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jo != null) {
					if (jo.optInt("error") != 0) {
						Toast.makeText(context, jo.optString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject joData = jo.optJSONObject("data");
					if (joData == null) {
						return;
					}
					JSONObject game_other_cfg = joData
							.optJSONObject("game_other_cfg");
					JSONObject game_cfg = joData
							.optJSONObject("game_cfg");
					if(game_cfg==null||game_other_cfg==null) {
						return;
					}
					// Each game_cfg value replaces its default only when non-empty, because
					// optString returns "" for a missing key. fcm_limit_time and fcm_tips are not
					// read on this path, so fcmTime and fcmMsg keep their values.
					if(game_cfg.optString("pay_bind_mobile")!=null&&game_cfg.optString("pay_bind_mobile").length()>0)
					{
						payBindPhoneState=game_cfg.optString("pay_bind_mobile");
					}
					if(game_cfg.optString("online_time_open")!=null&&game_cfg.optString("online_time_open").length()>0)
					{
						fcmOnlineTimeOpen=game_cfg.optString("online_time_open");
					}
					if(game_cfg.optString("one_key_reg")!=null&&game_cfg.optString("one_key_reg").length()>0)
					{
						oneKeyRegister=game_cfg.optString("one_key_reg");
					}
					if(game_cfg.optString("fcm_enable")!=null&&game_cfg.optString("fcm_enable").length()>0)
					{
						fcmOpenState=game_cfg.optInt("fcm_enable");
					}
					// These locals shadow the fields of the same name. They are passed to the
					// setters below unchecked, so a missing key overwrites the open state with an
					// empty string.
					String reyunOpenState = game_other_cfg.optString("ad_stat_open");
					String qqOpenState = game_other_cfg.optString("qq_open");
					String weixinOpenState = game_other_cfg.optString("weixin_open");
					fcm_secret = game_other_cfg.optString("fcm_secret");
					fcm_platform_id = game_other_cfg.optString("fcm_platform_id");
					fcm_host = game_other_cfg.optString("fcm_host");

					// The app ids and keys arrive encoded and go through baseDecode before being
					// stored. Empty values leave the previous setting in place.
					String qqAppId = game_other_cfg.optString("qq_app");
					if (qqAppId != null && qqAppId.length() > 0) {
						qqAppId = baseDecode(qqAppId);
						setQQAppId(qqAppId);
					}
					String qqAppSecret = game_other_cfg.optString("qq_app_key");
					if (qqAppSecret != null && qqAppSecret.length() > 0) {
						qqAppSecret = baseDecode(qqAppSecret);
						setQQAppKey(qqAppSecret);
					}

					String weixinAppId = game_other_cfg
							.optString("weixin_app");
					if (weixinAppId != null && weixinAppId.length() > 0) {
						weixinAppId = baseDecode(weixinAppId);
						setWeixinAppId(weixinAppId);
					}
					String weixinAppSecret = game_other_cfg
							.optString("weixin_app_key");
					if (weixinAppSecret != null && weixinAppSecret.length() > 0) {
						weixinAppSecret = baseDecode(weixinAppSecret);
						setWeixinAppKey(weixinAppSecret);
					}
					setQQOpenState(qqOpenState);
					setReyunOpenState(reyunOpenState);
					setWeixinOpenState(weixinOpenState);
				}
				initSharePlugin(context);
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(context,
						"初始化失败" + error.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * A logged-out user with no stored uuid first gets the activation check, which goes on to the
	 * config fetch. The registration page opens at once, without waiting for either request.
	 */
	public void goLoginFrame(){
		if (getInstance(MKGameSdkApplication.getApplication()).getUserInfo()
				.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(context, MKSwitchAccountActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			String uuid = (String) MDSharedPreferencesUtil.getParam(context,
					"uuid", "");
			if (TextUtils.isEmpty(uuid)) {
				isActivate();
				Intent intent = new Intent();
				intent.setClass(context, MKRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(context, MKAutoLoginActivity.class);
				context.startActivity(i);
			}

		}
	}

	// 解码后去掉首尾各6个填充字符
	private String baseDecode(String str) {
		// Base64-decodes with the platform default charset, then drops six characters from each
		// end. For example, a decoded "ABCDEFhelloXYZ123" gives "hello". A decoded string shorter
		// than 12 characters makes substring throw.
		String s = new String(Base64.decode(str, Base64.DEFAULT));
		return s.substring(6, s.length() - 6);
	}

	public String getQQOpenState() {
		return qqOpenState;
	}

	public void setQQOpenState(String qqOpenState) {
		this.qqOpenState = qqOpenState;
	}

	public String getQQAppId() {
		return qqAppId;
	}

	public void setQQAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public String getQQAppKey() {
		return qqAppKey;
	}

	public void setQQAppKey(String qqAppKey) {
		this.qqAppKey = qqAppKey;
	}

	public String getWeixinOpenState() {
		return weixinOpenState;
	}

	public void setWeixinOpenState(String weixinOpenState) {
		this.weixinOpenState = weixinOpenState;
	}

	public String getWeixinAppId() {
		return weixinAppId;
	}

	public void setWeixinAppId(String weixinAppId) {
		this.weixinAppId = weixinAppId;
	}

	public String getWeixinAppKey() {
		return weixinAppKey;
	}

	public void setWeixinAppKey(String weixinAppKey) {
		this.weixinAppKey = weixinAppKey;
	}

	public String getReyunOpenState() {
		return reyunOpenState;
	}

	public void setReyunOpenState(String reyunOpenState) {
		this.reyunOpenState = reyunOpenState;
	}

	/**
	 * Reports only when MKAppInfo asks for it and the server config set ad_stat_open to "1".
	 * initSdk must have run, because getMdGameSdkSettings() is dereferenced.
	 */
	private void setRegisterWithReyun() {
		if (getInstance(context).getMdGameSdkSettings().isNeedReyun()
				&& "1".equals(reyunOpenState)) {
			TrackingIO.setRegisterWithAccountID(userInfo.getUserName());
		}
	}

	private void setLoginWithReyun() {
		if (getInstance(context).getMdGameSdkSettings().isNeedReyun()
				&& "1".equals(reyunOpenState)) {
			TrackingIO.setLoginSuccessBusiness(userInfo.getUserName());
		}
	}

	/**
	 * 统计注册与登陆
	 */
	private void recordWithReyun() {
		setRegisterWithReyun();
		setLoginWithReyun();
	}

	public MKShareStatesListener getLdShareStatesListener() {
		return ldShareStatesListener;
	}

	public void setLdShareStatesListener(
			MKShareStatesListener ldShareStatesListener) {
		this.ldShareStatesListener = ldShareStatesListener;
	}

	/**
	 * This is the order that payDoneHandler attaches to every pay callback. pay() sets it.
	 */
	public MKOrderInfo getOtherOrderInfo() {
		return otherOrderInfo;
	}

	public void setOtherOrderInfo(MKOrderInfo otherOrderInfo) {
		this.otherOrderInfo = otherOrderInfo;
	}

	private MKOrderInfo otherOrderInfo;

	private String uaString;

	public String getUaString() {
		return uaString;
	}

	public void setUaString(String uaString) {
		this.uaString = uaString;
	}

	public MKWXShareStatesListener getLdWXShareStatesListener() {
		return ldWXShareStatesListener;
	}

	public void setLdWXShareStatesListener(
			MKWXShareStatesListener ldWXShareStatesListener) {
		this.ldWXShareStatesListener = ldWXShareStatesListener;
	}

	public MKWXLoginSuccessListener getLdWXLoginSuccessListener() {
		return ldWXLoginSuccessListener;
	}

	public void setLdWXLoginSuccessListener(
			MKWXLoginSuccessListener ldWXLoginSuccessListener) {
		this.ldWXLoginSuccessListener = ldWXLoginSuccessListener;
	}

	public String getPayBindPhoneState() {
		return payBindPhoneState;
	}

	public String getOneKeyRegister() {
		return oneKeyRegister;
	}

	public void setOneKeyRegister(String oneKeyRegister) {
		this.oneKeyRegister = oneKeyRegister;
	}

	/**
	 * Sends the anti-addiction action report with action 0, the same value onPause sends.
	 */
	public void onDestory() {
		actionDataCommit(0);
	}

	private Boolean isAlipayBack = false;

	public Boolean getIsAlipayBack() {
		return isAlipayBack;
	}

	public void setIsAlipayBack(Boolean isAlipayBack) {
		this.isAlipayBack = isAlipayBack;
	}

	/**
	 * The SharedPreferences flag LdSDKActivate is set only when the activation reply has error 0,
	 * so failures are retried on the next call. initReyun runs in every outcome: already active,
	 * activation success before the reply is parsed, and network failure.
	 */
	private void isActivate() {
		Boolean isLdSDKActivate = (Boolean) MDSharedPreferencesUtil.getParam(
				context, "LdSDKActivate", false);
		if (!isLdSDKActivate) {
			MDActivateSDKMethod m = new MDActivateSDKMethod();
			m.post(new MDAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					initReyun();
					JSONObject jo = null;
					try {
						jo = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jo != null) {
						if (jo.optInt("error") != 0) {
						} else {
							MDSharedPreferencesUtil.setParam(context,
									"LdSDKActivate", true);
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					initReyun();
				}
			});
		} else {
			initReyun();
		}
	}

	/**
	 * Sends only role_name from params, with the in-memory uuid and ssid. Both the success and
	 * failure replies are ignored.
	 */
	public void createRole(HashMap<String, String> params) {
		MDCreateRoleMethod m = new MDCreateRoleMethod();
		m.uuid = userInfo.getUuid();
		m.ssid = userInfo.getSsid();
		m.role_name = params.get("role_name");
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onFailure(Throwable error) {
			}
		});
	}

	// 用户信息
	private MKUserInfo userInfo;

	/***
	 * 获取登陆用户信息
	 *
	 * @return
	 */
	public MKUserInfo getUserInfo() {
		// The same MKUserInfo object is mutated in place by the login parsers, so a reference held
		// by a caller sees later changes.
		return userInfo;
	}

	/**
	 * 储存登陆用户信息
	 *
	 * @param userInfo
	 */
	public void setUserInfo(MKUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 添加用户登录
	 *
	 * @param userInfo
	 */
	public void addAccountLogin(MKUserInfo userInfo) {
		MKAccountDataBase helper = new MKAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String account_tb = "account_list";
		String selectSql = "select * from " + account_tb;
		String whereSql = " uuid=?";
		Cursor c = db.rawQuery(selectSql + " where " + whereSql,
				new String[] { userInfo.getUuid() });
		if (c.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("userName", userInfo.getUserName());
			values.put("expireTime", userInfo.getExpireTime() + "");
			values.put("hasMobile", userInfo.isHasMobile() == true ? 1 : 0);
			values.put("hasRealInfo", userInfo.isHasRealInfo() == true ? 1 : 0);
			values.put("realName", userInfo.getRealName());
			values.put("idCard", userInfo.getIdCard());
			values.put("mobile", userInfo.getBindPhoneNum());
			values.put("platformUserName", userInfo.getPlatformUserName());
			values.put("ssid", userInfo.getSsid());
			values.put("showName", userInfo.getShowName());
			values.put("nickname", userInfo.getNickname());
			db.update(account_tb, values, whereSql,
					new String[] { userInfo.getUuid() });
		} else {
			ContentValues values = new ContentValues();
			values.put("userName", userInfo.getUserName());
			values.put("expireTime", userInfo.getExpireTime() + "");
			values.put("hasMobile", userInfo.isHasMobile() == true ? 1 : 0);
			values.put("hasRealInfo", userInfo.isHasRealInfo() == true ? 1 : 0);
			values.put("realName", userInfo.getRealName());
			values.put("idCard", userInfo.getIdCard());
			values.put("mobile", userInfo.getBindPhoneNum());
			values.put("platformUserName", userInfo.getPlatformUserName());
			values.put("uuid", userInfo.getUuid());
			values.put("ssid", userInfo.getSsid());
			values.put("showName", userInfo.getShowName());
			values.put("nickname", userInfo.getNickname());
			db.insert(account_tb, null, values);
		}
		c.close();
		db.close();
	}
	/**
	 * 添加小号用户登录
	 *
	 * @param userInfo
	 */
	public void addSmallAccountLogin(MKSmallUserInfo userInfo) {
		MKSmallAccountDataBase helper = new MKSmallAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String account_tb = "small_account_list";
		String selectSql = "select * from " + account_tb;
		String whereSql = " userName=?";
		Cursor c = db.rawQuery(selectSql + " where " + whereSql,
				new String[] { userInfo.getUserName() });
		if (c.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("uuid", userInfo.getUuid());
			values.put("expireTime", userInfo.getExpireTime() + "");
			values.put("hasMobile", userInfo.isHasMobile() == true ? 1 : 0);
			values.put("hasRealInfo", userInfo.isHasRealInfo() == true ? 1 : 0);
			values.put("realName", userInfo.getRealName());
			values.put("idCard", userInfo.getIdCard());
			values.put("mobile", userInfo.getBindPhoneNum());
			values.put("platformUserName", userInfo.getPlatformUserName());
			values.put("ssid", userInfo.getSsid());
			values.put("showName", userInfo.getShowName());
			db.update(account_tb, values, whereSql,
					new String[] { userInfo.getUserName() });
		} else {
			db.delete(account_tb, " userName=?",
					new String[] { userInfo.getUserName() });
			ContentValues values = new ContentValues();
			values.put("userName", userInfo.getUserName());
			values.put("expireTime", userInfo.getExpireTime() + "");
			values.put("hasMobile", userInfo.isHasMobile() == true ? 1 : 0);
			values.put("hasRealInfo", userInfo.isHasRealInfo() == true ? 1 : 0);
			values.put("realName", userInfo.getRealName());
			values.put("idCard", userInfo.getIdCard());
			values.put("mobile", userInfo.getBindPhoneNum());
			values.put("platformUserName", userInfo.getPlatformUserName());
			values.put("uuid", userInfo.getUuid());
			values.put("ssid", userInfo.getSsid());
			values.put("showName", userInfo.getShowName());
			db.insert(account_tb, null, values);
		}
		c.close();
		db.close();
	}
	/**
	 * Leaves its result in the smallUserInfo field rather than returning it. The field is reset to
	 * an empty MKSmallUserInfo first, so a miss yields an object whose uuid is null;
	 * goSmallAccountLoginActivity relies on that. If several rows match, the last one read wins.
	 */
	public void querySmallAccountinfo(String userName) {
		smallUserInfo = new MKSmallUserInfo();
		MKSmallAccountDataBase helper = new MKSmallAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereSql = " userName=?";
		Cursor c = db.rawQuery("select * from small_account_list where "
				+ whereSql, new String[] { userName });
		if (c != null) {
			String[] cols = c.getColumnNames();
			while (c.moveToNext()) {
				MKSmallUserInfo userInfo = new MKSmallUserInfo();
				// Columns are matched by name, so extra or missing columns in the table are
				// skipped without error. expireTime must hold numeric text or Long.parseLong
				// throws.
				for (String columnName : cols) {
					if (columnName.equals("uuid"))
						userInfo.setUuid(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("ssid"))
						userInfo.setSsid(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("expireTime"))
						userInfo.setExpireTime(Long.parseLong(c.getString(c
								.getColumnIndex(columnName))));
					else if (columnName.equals("hasMobile"))
						userInfo.setHasMobile(c.getInt(c
								.getColumnIndex(columnName)) > 0);
					else if (columnName.equals("hasRealInfo"))
						userInfo.setHasRealInfo(c.getInt(c
								.getColumnIndex(columnName)) > 0);
					else if (columnName.equals("realName"))
						userInfo.setRealName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("idCard"))
						userInfo.setIdCard(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("mobile"))
						userInfo.setBindPhoneNum(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("userName"))
						userInfo.setUserName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("platformUserName"))
						userInfo.setPlatformUserName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("showName"))
						userInfo.setShowName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("showNameType"))
						userInfo.setShowNameType(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("headimg"))
						userInfo.setHeadimg(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("nickname"))
						userInfo.setNickname(c.getString(c
								.getColumnIndex(columnName)));
				}
				if (userName.equals(userInfo.getUserName())) {
					smallUserInfo = userInfo;
				}
			}
			c.close();
		}
		db.close();
	}

	/**
	 * Same lookup as querySmallAccountinfo but against account_list, keyed on userName. Unlike the
	 * small version, checkUserInfo is left null when nothing matches.
	 */
	public void queryAccountinfo(String userName) {
		checkUserInfo = null;
		MKAccountDataBase helper = new MKAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereSql = " userName=?";
		Cursor c = db.rawQuery("select * from account_list where " + whereSql,
				new String[] { userName });
		if (c != null) {
			String[] cols = c.getColumnNames();
			while (c.moveToNext()) {
				MKUserInfo userInfo = new MKUserInfo();
				for (String columnName : cols) {
					if (columnName.equals("uuid"))
						userInfo.setUuid(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("ssid"))
						userInfo.setSsid(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("expireTime"))
						userInfo.setExpireTime(Long.parseLong(c.getString(c
								.getColumnIndex(columnName))));
					else if (columnName.equals("hasMobile"))
						userInfo.setHasMobile(c.getInt(c
								.getColumnIndex(columnName)) > 0);
					else if (columnName.equals("hasRealInfo"))
						userInfo.setHasRealInfo(c.getInt(c
								.getColumnIndex(columnName)) > 0);
					else if (columnName.equals("realName"))
						userInfo.setRealName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("idCard"))
						userInfo.setIdCard(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("mobile"))
						userInfo.setBindPhoneNum(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("userName"))
						userInfo.setUserName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("platformUserName"))
						userInfo.setPlatformUserName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("showName"))
						userInfo.setShowName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("showNameType"))
						userInfo.setShowNameType(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("headimg"))
						userInfo.setHeadimg(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("nickname"))
						userInfo.setNickname(c.getString(c
								.getColumnIndex(columnName)));
				}
				if (userName.equals(userInfo.getUserName())) {
					checkUserInfo = userInfo;
				}
			}
			c.close();
		}
		db.close();
	}

	/**
	 * True when at least one small_account_list row has this userName.
	 */
	public Boolean checkSmallList(String userName){
		Boolean isHasSmallList=false;
		MKSmallAccountDataBase helper = new MKSmallAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereSql = " userName=?";
		Cursor c = db.rawQuery("select * from small_account_list where "
				+ whereSql, new String[] { userName });
		if(c != null&&c.getCount() > 0){
			isHasSmallList=true;
		}
		c.close();
		db.close();
		return isHasSmallList;
	}
	/**
	 * True when at least one small account is stored under this mobile number.
	 */
	public Boolean checkPhoneSmallList(String mobile){
		Boolean isHasSmallList=false;
		MKSmallAccountDataBase helper = new MKSmallAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereSql = " mobile=?";
		Cursor c = db.rawQuery("select * from small_account_list where "
				+ whereSql, new String[] { mobile });
		if(c != null&&c.getCount() > 0){
			isHasSmallList=true;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return isHasSmallList;
	}

	/**
	 * True when account_list has a row for this uuid. parseSmallUserInfoData uses it so that small
	 * accounts refresh a main-account row without adding one.
	 */
	public Boolean checkAccountList(String uuid){
		Boolean isHasAccountList=false;
		MKAccountDataBase helper = new MKAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereSql = " uuid=?";
		Cursor c = db.rawQuery("select * from account_list where "
				+ whereSql, new String[] { uuid });
		if(c != null&&c.getCount() > 0){
			isHasAccountList=true;
		}
		c.close();
		db.close();
		return isHasAccountList;
	}

	/**
	 * 删除用户登录数据
	 *
	 * @param uuid
	 */
	public void deleteAccountLogin(String uuid) {
		MKAccountDataBase helper = new MKAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("account_list", " uuid=?", new String[] { uuid });
		db.close();
	}

	/**
	 * 是否还有登录的用户
	 *
	 * @return
	 */
	public boolean hasLogin() {
		Boolean isHasAccountLogin=false;
		MKAccountDataBase helper = new MKAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String account_tb = "account_list";
		String selectSql = "select * from " + account_tb;
		Cursor c = db.rawQuery(selectSql, null);
		if (c.getCount() > 0){
			isHasAccountLogin=true;
		}
		c.close();
		db.close();
		return isHasAccountLogin;
	}

	/**
	 * Shared by the refresh methods and the login paths. Each refresh writes it before posting,
	 * and the callbacks read the field when the reply arrives, so they see whatever value was set
	 * most recently.
	 */
	private boolean isLogin_state;

	/**
	 * 切换账号并刷新用户信息
	 */
	public void refreshUserInfo(boolean isLogin) {
		isLogin_state = isLogin;
		MDUserInfoMethod m = new MDUserInfoMethod();
		m.uuid = (String) MDSharedPreferencesUtil.getParam(MKGameSdkApplication
						.getApplication().getApplicationContext(), "uuid",
				"");
		m.ssid = (String) MDSharedPreferencesUtil.getParam(MKGameSdkApplication
						.getApplication().getApplicationContext(), "ssid",
				"");
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseUserInfoDataTryplay(content, isLogin_state);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * No failure handler is given, so a network error produces no switch or login callback.
	 */
	public void refreshTryplayUserInfo(boolean isLogin) {
		isLogin_state = isLogin;
		MDUserInfoMethod m = new MDUserInfoMethod();
		m.uuid = getUserInfo().getUuid();
		m.ssid = getUserInfo().getSsid();
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseUserInfoDataTryplay(content, isLogin_state);
			}
		});
	}

	public void refreshUserInfoMobile(boolean isLogin) {
		isLogin_state = isLogin;
		MDUserInfoMethod m = new MDUserInfoMethod();
		m.uuid = getUserInfo().getUuid();
		m.ssid = getUserInfo().getSsid();
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseUserInfoDataMobile(content, isLogin_state);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * The reply is not parsed into userInfo. A successful reply only closes the SDK activities.
	 */
	public void refreshUserInfoRealInfo(boolean isLogin) {
		isLogin_state = isLogin;
		MDUserInfoMethod m = new MDUserInfoMethod();
		m.uuid = getUserInfo().getUuid();
		m.ssid = getUserInfo().getSsid();
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
	}

	// 注册后刷新用户信息
	public void refreshUserInfoReg(boolean isLogin) {
		isLogin_state = isLogin;
		MDUserInfoMethod m = new MDUserInfoMethod();
		m.uuid = getUserInfo().getUuid();
		m.ssid = getUserInfo().getSsid();
		m.post(new MDAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKCommplatform
						.getInstance(MKGameSdkApplication.getApplication())
						.getUserInfo().isHasMobile();
			}
		});

	}

	/**
	 * 账号登录解析用户信息
	 */
	public void parseUserInfoData(Context context, String content,
								  boolean islogin) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				Toast.makeText(context, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, jo.optString("msg"), Toast.LENGTH_SHORT).show();
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);
					String mobile = joData.optString("mobile", "");
					String userName = joData.optString("displayName");
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");
					// userName and showName both come from displayName, while platformUserName
					// comes from the server's showName key.
					String showName = joData.optString("displayName");
					String platformUserName = joData
							.optString("showName", "");
					MKUserInfo userInfo = getInstance(context).getUserInfo();
					Boolean isLogin = false;
					// Checked before the fields are overwritten: an empty uuid means no prior
					// session, so this counts as a first login. A filled uuid makes it an account
					// switch.
					if (userInfo.getUuid() == null||
							userInfo.getUuid().length() == 0) {
						isLogin = true;
					}
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile==1);
					// hasRealInfo is derived from a non-empty realName here, not from a server
					// flag.
					userInfo.setHasRealInfo(realName != null && realName.length() > 0);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setUserName(userName);
					userInfo.setSsid(ssid);
					userInfo.setUuid(uuid);
					userInfo.setLogin(true);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setShowName(showName);
					userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
					getInstance(context).setUserInfo(userInfo);

					MDSharedPreferencesUtil.setParam(context, "mobile_uuid",
							uuid);
					// The account row is written before any listener runs, so hasLogin is already
					// true inside the callbacks.
					getInstance(context).addAccountLogin(userInfo);
					// A first login fires LoginDoneCallBack. Otherwise the switch-account listener
					// gets SWITCH_SUCCESS. onLoginListener.loginSuccess fires in both cases.
					if (isLogin ) {
						if (MKCommplatform
								.getInstance(
										MKGameSdkApplication.getApplication())
								.getLoginDoneListener() != null) {
							MKCommplatform
									.getInstance(
											MKGameSdkApplication
													.getApplication())
									.getLoginDoneListener()
									.LoginDoneCallBack(userInfo);
						}
					}else{
						switchAccountDone(MKConstants.SWITCH_SUCCESS,
								userInfo);
					}
					if (MKCommplatform
							.getInstance(MKGameSdkApplication.getApplication())
							.getOnLoginListener() != null) {
						MKCommplatform
								.getInstance(
										MKGameSdkApplication.getApplication())
								.getOnLoginListener().loginSuccess(userInfo);
					}

					MDSharedPreferencesUtil.setParam(context, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(context, "ssid", ssid);
					MDSharedPreferencesUtil.setParam(context, "showName", showName);
					if (MKCommplatform
							.getInstance(MKGameSdkApplication.getApplication())
							.getMdGameSdkSettings().isNeedToolbar()) {
						MKCommplatform.getInstance(
								MKGameSdkApplication.getApplication())
								.startToolbarService();
					}
					MDActivityManager.getAppManager().finishAllActivity();
				}

			}
		}
	}
	/**
	 * Success here means code 200, not the error 0 that the login replies use. uuid and ssid are
	 * not touched, so the session keeps its current token. A failed refresh reports SWITCH_FAIL
	 * with a null user only when isLogin is false.
	 */
	private void parseUserInfoDataTryplay(String content, boolean isLogin) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("code") != 200) {
				Toast.makeText(MKGameSdkApplication.getApplication(),
						jo.optString("msg"), Toast.LENGTH_SHORT).show();
				if(!isLogin) {
					switchAccountDone(MKConstants.SWITCH_FAIL, null);
				}
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String platformUserName = joData.optString("showName");
					String mobile = joData.optString("mobile");
					String userName = joData.optString("displayName");
					int coin = joData.optInt("balance", 0);
					int hasMobile = joData.optInt("hasMobile", 0);
					int hasRealInfo = joData.optInt("hasRealInfo", 0);
					String realName = joData.optString("realName");
					String showName = joData.optString("displayName");
					String showNameType = joData.optString("showNameType");
					String headimg = joData.optString("headimg");
					String nickname = joData.optString("nickname");
					String idCard = joData.optString("idCard");

					userInfo.setHasMobile(hasMobile == 1);
					// Unlike the login parsers, hasRealInfo is taken from the server's hasRealInfo
					// flag, where 1 means true.
					userInfo.setHasRealInfo(hasRealInfo == 1);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setUserName(userName);
					userInfo.setShowName(showName);
					userInfo.setShowNameType(showNameType);
					userInfo.setHeadimg(headimg);
					userInfo.setNickname(nickname);
					userInfo.setCoin(coin);
					if(isLogin) {
						if (MKCommplatform
								.getInstance(
										MKGameSdkApplication.getApplication())
								.getLoginDoneListener() != null) {
							MKCommplatform
									.getInstance(
											MKGameSdkApplication.getApplication())
									.getLoginDoneListener()
									.LoginDoneCallBack(userInfo);
						}
					}else{
						switchAccountDone(MKConstants.SWITCH_SUCCESS, userInfo);
					}
					if (MKCommplatform
							.getInstance(
									MKGameSdkApplication.getApplication())
							.getOnLoginListener() != null) {
						MKCommplatform
								.getInstance(
										MKGameSdkApplication.getApplication())
								.getOnLoginListener().loginSuccess(userInfo);
					}
					recordWithReyun();
					MDActivityManager.getAppManager().finishAllActivity();
				}

			}
		}
	}
	/**
	 * Same parsing and callbacks as parseUserInfoDataTryplay, plus one step: a tourist user is
	 * then shown the bind-account prompt with ACTION_TRYPLAY_BIND.
	 */
	private void parseUserInfoDataMobile(String content, boolean isLogin) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("code") != 200) {
				Toast.makeText(MKGameSdkApplication.getApplication(),
						jo.optString("msg"), Toast.LENGTH_SHORT).show();
				if(!isLogin) {
					switchAccountDone(MKConstants.SWITCH_FAIL, null);
				}
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String platformUserName = joData.optString("showName");
					String mobile = joData.optString("mobile");
					String userName = joData.optString("displayName");
					int coin = joData.optInt("balance", 0);
					int hasMobile = joData.optInt("hasMobile", 0);
					int hasRealInfo = joData.optInt("hasRealInfo", 0);
					String realName = joData.optString("realName");
					String showName = joData.optString("displayName");
					String showNameType = joData.optString("showNameType");
					String headimg = joData.optString("headimg");
					String nickname = joData.optString("nickname");
					String idCard = joData.optString("idCard");
					userInfo.setHasMobile(hasMobile == 1);
					userInfo.setHasRealInfo(hasRealInfo == 1);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setUserName(userName);
					userInfo.setShowName(showName);
					userInfo.setShowNameType(showNameType);
					userInfo.setHeadimg(headimg);
					userInfo.setNickname(nickname);
					userInfo.setCoin(coin);
					if(isLogin) {
						if (MKCommplatform
								.getInstance(
										MKGameSdkApplication.getApplication())
								.getLoginDoneListener() != null) {
							MKCommplatform
									.getInstance(
											MKGameSdkApplication.getApplication())
									.getLoginDoneListener()
									.LoginDoneCallBack(userInfo);
						}
					}else{
						switchAccountDone(MKConstants.SWITCH_SUCCESS, userInfo);
					}
					if (MKCommplatform
							.getInstance(
									MKGameSdkApplication.getApplication())
							.getOnLoginListener() != null) {
						MKCommplatform
								.getInstance(
										MKGameSdkApplication.getApplication())
								.getOnLoginListener().loginSuccess(userInfo);
					}
					if(MKCommplatform
							.getInstance(
									MKGameSdkApplication.getApplication()).getUserInfo().isTourist())
					{
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(MKGameSdkApplication.getApplication(),
								MKTipsDialog.class);
						intent.putExtra("action", MKConstants.ACTION_TRYPLAY_BIND);
						MKGameSdkApplication.getApplication().startActivity(intent);
					}
					recordWithReyun();
					MDActivityManager.getAppManager().finishAllActivity();
				}

			}
		}
	}
	/**
	 * 切换账号回调
	 *
	 */
	public void switchAccountDone(int result, MKUserInfo userInfo) {
		if (getSwitchAccountListener() != null) {
			getSwitchAccountListener()
					.switchAccountCallBack(result, userInfo);
		}
	}

	/**
	 * 置换参数传递
	 *
	 * @param
	 */
	public void parseCommentParams(String pre_GameID, String pre_Ucode,
								   String pre_GameSecret, String pre_GameKey) {
		MKGameSdkApplication.paramsMap.put("game_id", pre_GameID);
		MKGameSdkApplication.paramsMap.put("ucode", pre_Ucode);
		MKGameSdkApplication.paramsMap.put("game_secret", pre_GameSecret);
		MKGameSdkApplication.paramsMap.put("game_key", pre_GameKey);
	}

	/**
	 * 聚合支付
	 *
	 * @param
	 */
	public void payNew(final Context activity, final MKOrderInfo orderInfo,
					   OnPayDoneListener payDoneListener) {
		this.payDoneListener = payDoneListener;
		String url = "https://and.api.sdk-platform.example/order/android/paypage?";
		if (orderInfo != null) {
			url += MDHttpUtil.makeRquest(orderInfo.getData(),
					(String) MKGameSdkApplication.getParamsMap().get("game_secret"));
		} else {
			MDLogger.w(TAG, "订单信息为空");
			url += MDHttpUtil.makeRquest(new HashMap<String, String>(),
					(String) MKGameSdkApplication.getParamsMap().get("game_secret"));
		}
		if (!TextUtils.isEmpty(url)) {
			Intent i = new Intent();
			i.setClass(activity, MKPayWeb.class);
			i.putExtra("url", url);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		}
	}
	private MKOrderInfo mkOrderInfo;
	/**
	 * 支付
	 *
	 * @param
	 */
	public void pay(final Context activity, final MKOrderInfo orderInfo,
					OnPayDoneListener payDoneListener) {
		this.mkOrderInfo = orderInfo;
		setOtherOrderInfo(orderInfo);
		this.payDoneListener = payDoneListener;
		setPayStatus("");
		payNewFcm(activity,orderInfo,payDoneListener);
	}
	/**
	 * 防沉迷检查后聚合支付
	 *
	 * @param
	 */
	public void payNewFcm(final Context activity, final MKOrderInfo orderInfo,
						  OnPayDoneListener payDoneListener) {
		// idCardState 3 skips the server check and opens the pay page at once. Every other state
		// asks MDFcmCheckMethod first.
		if (getIdCardState() == 3) {
			String url = "https://and.api.sdk-platform.example/order/android/paypage?";
			if (orderInfo != null) {
				url += MDHttpUtil.makeRquest(orderInfo.getData(),
						(String) MKGameSdkApplication.getParamsMap().get("game_secret"));
				Log.e("MKSDK", url);
			} else {
				url += MDHttpUtil.makeRquest(new HashMap<String, String>(),
						(String) MKGameSdkApplication.getParamsMap().get("game_secret"));
			}
			if (!TextUtils.isEmpty(url)) {
				Intent i = new Intent();
				i.setClass(activity, MKPayWeb.class);
				i.putExtra("url", url);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);
			}
		} else {
			MDFcmCheckMethod m = new MDFcmCheckMethod();
			MKUserInfo userInfo = MKCommplatform.getInstance(context)
					.getUserInfo();
			m.uuid = userInfo.getUuid();
			m.user_name = userInfo.getUserName();
			m.token = userInfo.getSsid();
			// The amount is sent as text, for example 600 becomes "600". A null order sends "0".
			m.pay_money = (orderInfo != null ? orderInfo.getPay_money() : 0) + "";
			m.postOrder(new MDAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("MKSDK", content);
					JSONObject jo = null;
					try {
						jo = new JSONObject(content);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					if (jo != null) {
						String fcm_tip_msg = jo.optString("msg");
						if (jo.optInt("error") == 0) {
							String url = "https://and.api.sdk-platform.example/order/"
									+ "android/paypage?";
							if (orderInfo != null) {
								url += MDHttpUtil
										.makeRquest(
												orderInfo.getData(),
												(String) MKGameSdkApplication
														.getParamsMap().get(
														"game_secret"));
							} else {
								MDLogger.w(TAG, "订单信息为空");
								url += MDHttpUtil
										.makeRquest(
												new HashMap<String, String>(),
												(String) MKGameSdkApplication
														.getParamsMap().get(
														"game_secret"));
							}
							if (!TextUtils.isEmpty(url)) {
								Intent i = new Intent();
								i.setClass(activity, MKPayWeb.class);
								i.putExtra("url", url);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(i);
							}
						} else if (jo.optInt("error") == 10002
								|| jo.optInt("error") == 10003
								|| jo.optInt("error") == 10004) {
							fcmTipActivity(activity, fcm_tip_msg, 0, 0);
						} else if (jo.optInt("error") == 10001) {
							isPayRealNameVerify = true;
							isRealNameVerify = false;
							nameAuth(
									MKCommplatform.getInstance(context)
											.getUserInfo()
											.getUserName(), null);
						} else {
							Toast.makeText(activity, fcm_tip_msg, 0).show();
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					// Any network failure of the check shows a session-expired message, and the
					// pay page does not open.
					Toast.makeText(activity, "登录态已失效,请重新登录", 0).show();
				}
			});
		}
	}

	/**
	 * 防沉迷提示弹窗
	 * @param activity
	 * @param fcm_tip_msg
	 * @param md_fcm_state
	 * @param md_fcm_type
	 */
	public void fcmTipActivity(Context activity, String fcm_tip_msg,
							   int md_fcm_state, int md_fcm_type) {
		Intent i = new Intent();
		i.setClass(activity, MKFcmTipActivity.class);
		i.putExtra("md_fcm_state", md_fcm_state);
		i.putExtra("md_fcm_type", md_fcm_type);
		i.putExtra("fcm_tip_msg", fcm_tip_msg);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}

	/**
	 * 防沉迷时长提示弹窗
	 * @param activity
	 * @param md_fcm_time
	 * @param md_fcm_type
	 */
	public void fcmTip2Activity(Context activity, int md_fcm_time,
								int md_fcm_type) {
		Intent i = new Intent();
		i.setClass(activity, MKFcmTip2Activity.class);
		i.putExtra("md_fcm_time", md_fcm_time);
		i.putExtra("md_fcm_type", md_fcm_type);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}

	/**
	 * 数据汇报
	 */
	public void collectInfo(String status) {

	}

	/**
	 * 拨打电话
	 */
	public void phoneCall(final Context activity, final String phonenum) {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:// "拨打电话"
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phonenum));
						activity.startActivity(intent);
						break;
					default:
						break;
				}
			}
		};
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(activity.getText(MDResourceUtil
				.getString("phonecall_tips1")));
		alertDialog.setMessage(activity.getString(MDResourceUtil
				.getString("phonecall_tips2"))
				+ phonenum);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, MKGameSdkApplication
				.getApplication().getString(MDResourceUtil.getString("confirm")),
				listener);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				MKGameSdkApplication.getApplication().getString(
						MDResourceUtil.getString("cancle")), listener);
		alertDialog.show();
	}

	/**
	 * mobile is read by setPhonePasswordTourist, and both fields are set only through their
	 * setters.
	 */
	private String token, mobile;

	public static String getSdkversion() {
		return sdkVersion;
	}

	public MKVersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(MKVersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Activity getLoginLoadingDialogBackground() {
		return loginLoadingDialogBackground;
	}

	/**
	 * Private; only checkUpdateAndLogin sets it, to the activity that started the login flow.
	 */
	private void setLoginLoadingDialogBackground(
			Activity loginLoadingDialogBackground) {
		this.loginLoadingDialogBackground = loginLoadingDialogBackground;
	}

	private MKAppInfo mdGameSdkSettings = null;

	private Activity loginLoadingDialogBackground;

	// 登陆监听
	private OnLoginListener onLoginListener;

	public OnLoginListener getOnLoginListener() {
		return onLoginListener;
	}

	public void setOnLoginListener(OnLoginListener onLoginListener) {
		this.onLoginListener = onLoginListener;
	}
	/**
	 * The activity most recently handed to goU8Login or loginDj.
	 */
	private Activity activity;

	public OnBindPhoneListener getOnBindPhoneListener() {
		return onBindPhoneListener;
	}

	public void setOnBindPhoneListener(
			OnBindPhoneListener onBindPhoneListener) {
		this.onBindPhoneListener = onBindPhoneListener;
	}

	public String getDjAccount() {
		return djAccount;
	}

	public void setDjAccount(String djAccount) {
		this.djAccount = djAccount;
	}

	/**
	 * The account that bindPhoneActivity resolved; the "bind other phone" button in the one-key
	 * bind dialog reads it back.
	 */
	private String djAccount;

	/**
	 * Starts the account-based login chain: isDJActivate, then initGameSettings, then autoLoginDJ.
	 * Results go to the listener given here, which replaces any earlier onLoginListener.
	 */
	public void loginDj(Activity activity, String account,
						OnLoginListener onLoginListener) {
		this.activity = activity;
		this.onLoginListener = onLoginListener;
		isDJActivate(account);
	}

	/**
	 * Unlike isActivate, a network failure here stops the chain and reports loginFail. A reply
	 * with any error value still goes on to initGameSettings, and only error 0 marks the SDK as
	 * activated.
	 */
	private void isDJActivate(final String account) {
		Boolean isLdSDKActivate = (Boolean) MDSharedPreferencesUtil.getParam(
				context, "LdSDKActivate", false);
		if (!isLdSDKActivate) {
			MDActivateSDKMethod m = new MDActivateSDKMethod();
			m.post(new MDAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					initGameSettings(account);
					JSONObject jo = null;
					try {
						jo = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jo != null) {
						if (jo.optInt("error") != 0) {
						} else {
							MDSharedPreferencesUtil.setParam(context,
									"LdSDKActivate", true);
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					if (onLoginListener != null) {
						onLoginListener.loginFail();
					}
				}
			});
		} else {
			initGameSettings(account);
		}
	}

	/**
	 * Same config parsing as initReyun, but it also reads fcm_limit_time and fcm_tips and reports
	 * loginFail on error replies. Share-plugin setup and autoLoginDJ run only when both config
	 * objects exist. A reply missing them ends the chain with no listener call.
	 */
	private void initGameSettings(final String account) {
		MDReYunMethod m = new MDReYunMethod();
		m.post(new MDAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jo = null;
				try {
					jo = new JSONObject(content);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jo != null) {
					if (jo.optInt("error") != 0) {
						Toast.makeText(context, jo.optString("msg"), Toast.LENGTH_SHORT).show();
						if (onLoginListener != null) {
							onLoginListener.loginFail();
						}
					} else {
						JSONObject joData = jo.optJSONObject("data");
						if (joData != null) {

							JSONObject game_other_cfg = joData
									.optJSONObject("game_other_cfg");
							JSONObject game_cfg = joData
									.optJSONObject("game_cfg");
							if(game_cfg!=null&&game_other_cfg!=null) {
								if(game_cfg.optString("pay_bind_mobile")!=null&&game_cfg.optString("pay_bind_mobile").length()>0)
								{
									payBindPhoneState=game_cfg.optString("pay_bind_mobile");
								}
								if(game_cfg.optString("online_time_open")!=null&&game_cfg.optString("online_time_open").length()>0)
								{
									fcmOnlineTimeOpen=game_cfg.optString("online_time_open");
								}
								if(game_cfg.optString("one_key_reg")!=null&&game_cfg.optString("one_key_reg").length()>0)
								{
									oneKeyRegister=game_cfg.optString("one_key_reg");
								}
								if(game_cfg.optString("fcm_enable")!=null&&game_cfg.optString("fcm_enable").length()>0)
								{
									fcmOpenState=game_cfg.optInt("fcm_enable");
								}
								if(game_cfg.optString("fcm_limit_time")!=null&&game_cfg.optString("fcm_limit_time").length()>0)
								{
									fcmTime=game_cfg.optInt("fcm_limit_time");
								}
								if(game_cfg.optString("fcm_tips")!=null&&game_cfg.optString("fcm_tips").length()>0)
								{
									fcmMsg=game_cfg.optString("fcm_tips");
								}
								String reyunOpenState = game_other_cfg
										.optString("ad_stat_open");
								String qqOpenState = game_other_cfg
										.optString("qq_open");
								String weixinOpenState = game_other_cfg
										.optString("weixin_open");
								String qqAppId = game_other_cfg.optString("qq_app");
								fcm_secret = game_other_cfg.optString("fcm_secret");
								fcm_platform_id = game_other_cfg
										.optString("fcm_platform_id");
								fcm_host = game_other_cfg.optString("fcm_host");
								if (qqAppId != null && qqAppId.length() > 0) {
									qqAppId = baseDecode(qqAppId);
									setQQAppId(qqAppId);
								}
								String qqAppSecret = game_other_cfg
										.optString("qq_app_key");
								if (qqAppSecret != null && qqAppSecret.length() > 0) {
									qqAppSecret = baseDecode(qqAppSecret);
									setQQAppKey(qqAppSecret);
								}
								String weixinAppId = game_other_cfg
										.optString("weixin_app");
								if (weixinAppId != null && weixinAppId.length() > 0) {
									weixinAppId = baseDecode(weixinAppId);
									setWeixinAppId(weixinAppId);
								}
								String weixinAppSecret = game_other_cfg
										.optString("weixin_app_key");
								if (weixinAppSecret != null
										&& weixinAppSecret.length() > 0) {
									weixinAppSecret = baseDecode(weixinAppSecret);
									setWeixinAppKey(weixinAppSecret);
								}
								setQQOpenState(qqOpenState);
								setReyunOpenState(reyunOpenState);
								setWeixinOpenState(weixinOpenState);
								initSharePlugin(context);
								autoLoginDJ(account);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				if (onLoginListener != null) {
					onLoginListener.loginFail();
				}
			}
		});
	}

	/**
	 * On success it fills userInfo, saves uuid, ssid and showName, upserts the account, opens the
	 * fcm websocket and sets isLogin_state. idCardState 0 sends the user to the real-name page
	 * instead of reporting success; that success is reported later by refreshSsid. An error reply
	 * only shows a toast, and a network failure reports loginFail.
	 */
	private void autoLoginDJ(final String account) {
		MDLoginDJMethod m = new MDLoginDJMethod();
		m.account = account;
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jo = null;
				try {
					jo = new JSONObject(content);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jo != null) {
					if (jo.optInt("error") != 0) {
						Toast.makeText(context, jo.optString("msg"), Toast.LENGTH_SHORT).show();
					} else {
						JSONObject joData = jo.optJSONObject("data");
						if (joData != null) {
							String uuid = joData.optString("uuid");
							String ssid = joData.optString("token");
							long expireTime = joData.optLong("expireTime");
							int hasMobile = joData.optInt("hasMobile", 0);
							String mobile = joData.optString("mobile", "");
							String userName = joData.optString("displayName");
							String realName = joData.optString("realName");
							String idCard = joData.optString("idCard");
							String showName = joData.optString("displayName");
							int idCardState = joData.optInt("idCardState",
									0);
							// Stored for runOnMainThead, which adds it to each websocket
							// onlinetime when comparing against fcmTime.
							total_online_time = joData.optInt("online_time",
									0);
							fcm_uid = joData.optString("fcm_uid");
							setIdCardState(idCardState);
							String platformUserName = joData.optString(
									"showName", "");
							MKUserInfo userInfo = getInstance(context)
									.getUserInfo();
							userInfo.setExpireTime(expireTime);
							userInfo.setHasMobile(hasMobile==1);
							userInfo.setHasRealInfo(realName != null
									&& realName.length() > 0);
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
							getInstance(context).setUserInfo(userInfo);
							MDSharedPreferencesUtil.setParam(context, "uuid",
									uuid);
							MDSharedPreferencesUtil.setParam(context, "ssid",
									ssid);
							MDSharedPreferencesUtil.setParam(context,
									"showName", showName);
							addAccountLogin(userInfo);
							// 连接ws
							runWebsocket(fcm_uid);
							isLogin_state = true;
							setIdCardState(idCardState);
							if (idCardState == 0) {
								isLoginGoRealNameVerify = true;
								nameAuth(account, null);
							} else {
								if (onLoginListener != null) {
									onLoginListener.loginSuccess(userInfo);
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				if (onLoginListener != null) {
					onLoginListener.loginFail();
				}
			}
		});
	}

	/**
	 * The login parsers set this to true when a uuid and ssid were already in memory before they
	 * were overwritten. Clearing it is left to setIsSwitchAccountLogin, since nothing shown here
	 * resets it.
	 */
	private Boolean isSwitchAccountLogin=false;
	//一键注册登录
	public void registerAndLoginActivity() {
			if (isGetPhoneNumber) {
				isOtherPhoneLogin=true;
				//号码认证SDK
				if(MKGameSdkApplication.getParamsMap().get("ucode").equals("20")||MKGameSdkApplication.getParamsMap().get("ucode").equals("21"))
				{
					JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfigLoginRxsgfk(),getDialogPortraitConfigLoginRxsgfk());
				}else
				{
					JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfigLogin(),getDialogPortraitConfigLogin());
				}
				JVerificationInterface.loginAuth(context, false, new VerifyListener() {
					@Override
					public void onResult(int code, String token, String operator) {
						Log.e(TAG,"onResult: code="+code+",operator="+operator);
						if (code == CODE_LOGIN_SUCCESS) {
							MKOneKeyPhoneLoginMethod m = new MKOneKeyPhoneLoginMethod();
							m.verify_token=token;
							m.post(new MDAsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String content) {
									parsePhoneLoginInfo(content);
								}
								@Override
								public void onFailure(Throwable error) {
									mkToast(context, "网络异常,请检查一下网络设置!").show();
								}
							});
						}else if(code != CODE_LOGIN_CANCELD){
							// Reached for result codes other than 6000 and 6002. The callback's
							// token argument is shown as the toast text.
							mkToast(context, token).show();
						}
					}
				});
			}else{
				otherPhoneLogin(false);
			}
	}

	/**
	 * Parses the one-key bind reply. An error calls bindFail, and a reply missing data only shows
	 * a toast. On success, ld_user 0 moves the account out of account_list into the small-account
	 * table. Any other ld_user value keeps it in account_list and saves mobile_uuid. The session
	 * is then saved, the authorization page dismissed, activities closed, and bindSuccess fired.
	 */
	private void parseOneKeyPhoneBindInfo(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				mkToast(context, jo.optString("msg")).show();
				if (onBindPhoneListener != null) {
					onBindPhoneListener.bindFail();
				}
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData == null) {
					mkToast(context, "数据异常,请重新登录").show();
				} else {
					mkToast(context, jo.optString("msg")).show();
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);
					String mobile = joData.optString("mobile", "");
					String userName = joData.optString("displayName");
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");
					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState",
							0);
					fcm_uid = joData.optString("fcm_uid");
					setIdCardState(idCardState);
					String platformUserName = joData.optString(
							"showName", "");
					int ld_user = joData.optInt("ld_user",
							0);

					MKUserInfo userInfo = getInstance(context)
							.getUserInfo();
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile==1);
					userInfo.setHasRealInfo(realName != null
							&& realName.length() > 0);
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
					getInstance(context).setUserInfo(userInfo);
					if(ld_user==0)
					{
						getInstance(context).deleteAccountLogin(uuid);
						MKSmallUserInfo smallUserInfo=new MKSmallUserInfo();

						smallUserInfo.setExpireTime(expireTime);
						smallUserInfo.setHasMobile(hasMobile==1);
						smallUserInfo.setHasRealInfo(realName != null
								&& realName.length() > 0);
						smallUserInfo.setRealName(realName);
						smallUserInfo.setIdCard(idCard);
						smallUserInfo.setUserName(userName);
						smallUserInfo.setSsid(ssid);
						smallUserInfo.setUuid(uuid);
						smallUserInfo.setLogin(true);
						smallUserInfo.setPlatformUserName(platformUserName);
						smallUserInfo.setBindPhoneNum(mobile);
						smallUserInfo.setShowName(showName);
						getInstance(context).setSmallUserInfo(smallUserInfo);
						getInstance(context).addSmallAccountLogin(smallUserInfo);
					}else {
						MDSharedPreferencesUtil.setParam(context,
								"mobile_uuid", uuid);
						getInstance(context).addAccountLogin(userInfo);
					}
					MDSharedPreferencesUtil.setParam(context, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(context, "ssid", ssid);
					MDSharedPreferencesUtil.setParam(context, "showName", showName);
					JVerificationInterface.dismissLoginAuthActivity();
					MDActivityManager.getAppManager().finishAllActivity();
					if (onBindPhoneListener != null) {
						onBindPhoneListener.bindSuccess();
					}
				}
			}
		}
	}

	private String userNameSmall;
	/**
	 * 一键登录解析用户信息
	 */
	public void parsePhoneLoginInfo(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				mkToast(context, jo.optString("msg")).show();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData == null) {
					mkToast(context, "数据异常,请重新登录").show();
				} else {
					mkToast(context, jo.optString("msg")).show();
					String uuid = joData.optString("uuid");
					String userName = joData.optString("displayName");
					String mobile = joData.optString("mobile", "");
					int has_child_account = joData.optInt("has_child_account", 0);

					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);

					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");
					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState",
							0);
					fcm_uid = joData.optString("fcm_uid");
					setIdCardState(idCardState);
					int isExperienceUser = joData.optInt("isExperienceUser",
							0);
					String platformUserName = joData.optString("showName", "");
					MKUserInfo userInfo = getInstance(context)
							.getUserInfo();
					// Evaluated before userInfo is overwritten, so a session that already existed
					// turns this login into a switch.
					if(userInfo.getUuid()!=null&&userInfo.getUuid().length()>0&&userInfo.getSsid()!=null&&userInfo.getSsid().length()>0) {
						isSwitchAccountLogin = true;
					}
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile==1);
					userInfo.setHasRealInfo(realName != null
							&& realName.length() > 0);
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
					getInstance(context).setUserInfo(userInfo);
					MDSharedPreferencesUtil.setParam(context, "mobile_uuid",
							uuid);
					// If a stored row with the same user name has a session, it is deleted by its
					// own uuid before the upsert below. This keeps a user whose uuid changed from
					// being stored twice.
					getInstance(context).queryAccountinfo(userName);
					MKUserInfo checkUserInfo = getInstance(context)
							.getCheckUserInfo();
					if(checkUserInfo!=null&&checkUserInfo.getSsid()!=null&&checkUserInfo.getSsid().length()>0)
					{
						getInstance(context).deleteAccountLogin(
								checkUserInfo.getUuid());
					}
					getInstance(context).addAccountLogin(userInfo);
					if(has_child_account==1) {
						JSONArray child_account = joData
								.optJSONArray("child_account");
						// userNameSmall is overwritten on each pass and ends as the last child's
						// account. Every child is stored with the parent's mobile so
						// smallAccountData can later find them by number.
						for (int i = 0; i < child_account.length(); i++) {
							try {
								JSONObject jo1 = new JSONObject(child_account.get(i).toString());
								MKSmallUserInfo smallInfo=new MKSmallUserInfo();
								userNameSmall=jo1.optString("account");
								String uuid_s = jo1.optString("uuid");
								String ssid_s = jo1.optString("token");
								smallInfo.setUserName(userNameSmall);
								smallInfo.setUuid(uuid_s);
								smallInfo.setSsid(ssid_s);
								smallInfo.setBindPhoneNum(mobile);
								addSmallAccountLogin(smallInfo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// More than one child opens a chooser listing all small accounts for this
						// mobile. With exactly one child, that child is logged in directly. An
						// empty array falls through to userNameSmall as left by an earlier call.
						if(child_account.length()>1) {
							smallAccountData(mobile);
							goSwitchSmallAccountActivity(mobile);
						}else {
							goSmallAccountLoginActivity(userNameSmall,mobile);
						}
					}else{
						MDSharedPreferencesUtil.setParam(context, "uuid",
								uuid);
						MDSharedPreferencesUtil.setParam(context, "ssid",
								ssid);
						MDSharedPreferencesUtil.setParam(context,
								"showName", showName);
						MDSharedPreferencesUtil.setParam(context,
								"smallLogin", false);
						// Real-name verification is forced only for a non-tourist with idCardState
						// 0 while fcm_enable is 1. For example, a tourist with idCardState 0 gets
						// a success callback straight away.
						if (idCardState == 0&&isExperienceUser==0&&fcmOpenState==1) {
							isLoginGoRealNameVerify = true;
							nameAuth(showName,null);
						} else {
							setIdCardState(idCardState);
							if (onLoginListener != null) {
								if(isSwitchAccountLogin) {
									onLoginListener.switchAccountloginSuccess(userInfo);
								}else{
									onLoginListener.loginSuccess(userInfo);
								}
							}
						}
						MDActivityManager.getAppManager().finishAllActivity();
					}
					JVerificationInterface.dismissLoginAuthActivity();
				}
			}
		}
	}

	/**
	 * A stored uuid for the child allows password-free login with the saved uuid and ssid.
	 * Otherwise the SDK pages close and the child's password login page opens with its name and
	 * the parent's mobile.
	 */
	public void goSmallAccountLoginActivity(String userNameSmall,final String mobile) {
		querySmallAccountinfo(userNameSmall);
		if(smallUserInfo.getUuid()!=null&&smallUserInfo.getUuid().length()>0)
		{
			smallNoPsdLogin(smallUserInfo.getUuid(),smallUserInfo.getSsid(),mobile);
		}else
		{
			MDActivityManager.getAppManager().finishAllActivity();
			Intent intent = new Intent();
			intent.setClass(context, MKThreeLoginLeduSmallActivity.class);
			intent.putExtra("user_name", userNameSmall);
			intent.putExtra("mobile", mobile);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	//小号免密登录
	public void smallNoPsdLogin(String uuid, final String ssid, final String mobile){
		MDUserLoginMethod m = new MDUserLoginMethod();
		m.ssid=ssid;
		m.uuid=uuid;
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseSmallUserInfoData(context,content,mobile);
			}

			@Override
			public void onFailure(Throwable error) {
				mkToast(context, "网络异常,请检查一下网络设置!").show();
				super.onFailure(error);
			}
		});
	}

	/**
	 * Like parsePhoneLoginInfo, but the bound number comes from the caller. account_list is
	 * refreshed only when this uuid is already stored there. The small-account row is always
	 * upserted, and smallLogin is saved as true.
	 */
	public void parseSmallUserInfoData(Context context, String content,String mobile) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				mkToast(context, jo.optString("msg")).show();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);

					String userName = joData.optString("displayName");
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");
					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState",
							0);
					setIdCardState(idCardState);
					int isExperienceUser = joData.optInt("isExperienceUser",
							0);
					String platformUserName = joData.optString("showName", "");
					String fcm_uid = joData.optString("fcm_uid");
					setFcm_uid(fcm_uid);
					MKUserInfo userInfo = getInstance(context)
							.getUserInfo();
					if(userInfo.getUuid()!=null&&userInfo.getUuid().length()>0&&userInfo.getSsid()!=null&&userInfo.getSsid().length()>0) {
						isSwitchAccountLogin = true;
					}
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile==1);
					userInfo.setHasRealInfo(realName != null
							&& realName.length() > 0);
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
					getInstance(context).setUserInfo(userInfo);
					if(getInstance(context).checkAccountList(uuid)) {
						MDSharedPreferencesUtil.setParam(context,
								"mobile_uuid", uuid);
						getInstance(context).addAccountLogin(userInfo);
					}
					MKSmallUserInfo smallUserInfo=new MKSmallUserInfo();
					smallUserInfo.setExpireTime(expireTime);
					smallUserInfo.setHasMobile(hasMobile==1);
					smallUserInfo.setHasRealInfo(realName != null
							&& realName.length() > 0);
					smallUserInfo.setRealName(realName);
					smallUserInfo.setIdCard(idCard);
					smallUserInfo.setUserName(userName);
					smallUserInfo.setSsid(ssid);
					smallUserInfo.setUuid(uuid);
					smallUserInfo.setLogin(true);
					smallUserInfo.setPlatformUserName(platformUserName);
					smallUserInfo.setBindPhoneNum(mobile);
					smallUserInfo.setShowName(showName);
					getInstance(context).setSmallUserInfo(smallUserInfo);
					getInstance(context).addSmallAccountLogin(smallUserInfo);
					MDSharedPreferencesUtil.setParam(context, "uuid",
							uuid);
					MDSharedPreferencesUtil.setParam(context, "ssid",
							ssid);
					MDSharedPreferencesUtil.setParam(context,
							"showName", showName);
					MDSharedPreferencesUtil.setParam(context,
							"smallLogin", true);
					setIsLogin_state(true);
					if (idCardState == 0&&isExperienceUser==0&&fcmOpenState==1) {
						setIsLoginGoRealNameVerify(true);
						nameAuth(showName,null);
					} else {
						if (onLoginListener != null) {
							if(isSwitchAccountLogin) {
								onLoginListener.switchAccountloginSuccess(userInfo);
							}else{
								onLoginListener.loginSuccess(userInfo);
							}
						}
					}
					MDActivityManager.getAppManager().finishAllActivity();
				}
			}
		}
	}

	/**
	 * Rebuilds smallAccountInfoList from every small account stored under this mobile. The account
	 * whose uuid matches the saved uuid is moved to the front.
	 */
	public void smallAccountData(String mobile) {
		smallAccountInfoList = new ArrayList<>();
		MKSmallAccountDataBase helper = new MKSmallAccountDataBase(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereSql = " mobile=?";
		Cursor c = db.rawQuery("select * from small_account_list where "
				+ whereSql, new String[] { mobile });
		if (c != null) {
			String[] cols = c.getColumnNames();
			while (c.moveToNext()) {
				MKSmallUserInfo userInfo = new MKSmallUserInfo();
				for (String columnName : cols) {
					if (columnName.equals("uuid"))
						userInfo.setUuid(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("ssid"))
						userInfo.setSsid(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("expireTime"))
						userInfo.setExpireTime(Long.parseLong(c.getString(c
								.getColumnIndex(columnName))));
					else if (columnName.equals("hasMobile"))
						userInfo.setHasMobile(c.getInt(c
								.getColumnIndex(columnName)) > 0);
					else if (columnName.equals("hasRealInfo"))
						userInfo.setHasRealInfo(c.getInt(c
								.getColumnIndex(columnName)) > 0);
					else if (columnName.equals("realName"))
						userInfo.setRealName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("idCard"))
						userInfo.setIdCard(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("mobile"))
						userInfo.setBindPhoneNum(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("userName"))
						userInfo.setUserName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("platformUserName"))
						userInfo.setPlatformUserName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("showName"))
						userInfo.setShowName(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("showNameType"))
						userInfo.setShowNameType(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("headimg"))
						userInfo.setHeadimg(c.getString(c
								.getColumnIndex(columnName)));
					else if (columnName.equals("nickname"))
						userInfo.setNickname(c.getString(c
								.getColumnIndex(columnName)));
				}
				// 当前登录的小号排在首位
				if (userInfo.getUuid()!=null&&userInfo.getUuid().equals(MDSharedPreferencesUtil.getParam(context,
						"uuid", ""))) {
					// For example, rows A, B and C read in that order, with B's uuid saved, give
					// the list B, A, C.
					smallAccountInfoList.add(0, userInfo);
				} else {
					smallAccountInfoList.add(userInfo);
				}
			}
			c.close();
		}
		db.close();
	}
	public void goSwitchSmallAccountActivity(String mobile) {
		Intent intent = new Intent();
		intent.setClass(context, MKSwitchSmallAccountActivity.class);
		intent.putExtra("mobile", mobile);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	// 实名认证
	public void nameAuth(String account, NameAuthSuccessListener nameAuthListener) {
		this.nameAuthSuccessListener = nameAuthListener;
		HashMap<String, String> data = new HashMap<String, String>();
		String uuid = (String) MDSharedPreferencesUtil.getParam(getContext(),
				"uuid", "");
		String ssid = (String) MDSharedPreferencesUtil.getParam(getContext(),
				"ssid", "");
		data.put("uuid", uuid);
		data.put("token", ssid);
		data.put("user_name", account);
		String url = "https://and.api.sdk-platform.example/person/realname/verifyPage?";
		url += MDHttpUtil.makeRquest(data,
				MKGameSdkApplication.getParamsMap().get("game_key"));
		Intent i = new Intent();
		i.setClass(context, MKUserRealInfoWeb.class);
		i.putExtra("url", url);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	/**
	 * Becomes true only when preLogin reports 7000. It stays false when verification is
	 * unavailable, pre-login fails, or the async reply has not arrived yet. In those cases login
	 * and bind take the manual phone pages.
	 */
	private Boolean isGetPhoneNumber=false;
	/**
	 * 获取手机号
	 * @param onLoginListener
	 * @param onExitAppListener
	 */
	public void initPhoneNumber(OnLoginListener onLoginListener,OnExitAppListener onExitAppListener){
		this.onLoginListener = onLoginListener;
		this.onExitAppListener=onExitAppListener;
		isActivate();

		boolean  verifyEnable = JVerificationInterface.checkVerifyEnable(context);
		if(!verifyEnable){
			isGetPhoneNumber = false;
		}else {
			JVerificationInterface.preLogin(context, 5000, new PreLoginListener() {
				@Override
				public void onResult(int code, String content) {
					Log.e(TAG, "onResult: code=" + code );
					if (code == 7000) {
						isGetPhoneNumber = true;
					}
				}
			});
		}
	}

	//绑定手机号
	public void bindPhoneActivity(String account,OnBindPhoneListener onBindPhoneListener){
		this.onBindPhoneListener=onBindPhoneListener;
		if(account!=null&&account.length()>0)
		{
			djAccount =account;
		}else
		{
			djAccount =userInfo.getUserName();
		}
		if(userInfo!=null&&userInfo.isHasMobile()) {
			changeBindPhoneConfirm();
		}else {
			if (isGetPhoneNumber) {
				oneKeyBindPhone(djAccount);
			} else {
				bindPhone(djAccount);
			}
		}
	}

	//一键绑定手机号
	public void oneKeyBindPhone(final String account){
		JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfigBind(),getDialogPortraitConfigBind());
		JVerificationInterface.loginAuth(context, false, new VerifyListener() {
			@Override
			public void onResult(int code, String token, String operator) {
				Log.e(TAG,"onResult: code="+code+",operator="+operator);
				if (code == CODE_LOGIN_SUCCESS) {
					MKOneKeyPhoneBindMethod m = new MKOneKeyPhoneBindMethod();
					String uuid = (String) MDSharedPreferencesUtil.getParam(getContext(),
							"uuid", "");
					String ssid = (String) MDSharedPreferencesUtil.getParam(getContext(),
							"ssid", "");
					m.uuid=uuid;
					m.token=ssid;
					m.verify_token=token;
					m.user_name=account;
					m.post(new MDAsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							parseOneKeyPhoneBindInfo(content);
						}
						@Override
						public void onFailure(Throwable error) {
							mkToast(context, "网络异常,请检查一下网络设置!").show();
						}
					});
				}
			}
		});
	}

	/**
	 * The privacy box starts unchecked here, so tapping bind first shows the "view and accept the
	 * agreement" hint toast. The close button and the "bind other phone" text close the
	 * authorization page when clicked. The latter routes to change-binding or manual binding as
	 * bindPhoneActivity does.
	 */
	private JVerifyUIConfig getDialogPortraitConfigBind() {
		JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder().setDialogTheme(
				343, 251, 0, 0, false);
		uiConfigBuilder.setLogoHidden(true);
		uiConfigBuilder.setNumFieldOffsetY(20).setNumberColor(Color.BLACK).setNumberSize(18);
		uiConfigBuilder.setSloganOffsetY(53);
		uiConfigBuilder.setSloganTextColor(0xFFD0D0D9).setSloganTextSize(14);
		uiConfigBuilder.setLogBtnOffsetY(110);
		uiConfigBuilder.setPrivacyOffsetY(15);
		uiConfigBuilder.setCheckedImgPath("mk_onekey_login_check_auth_service");
		uiConfigBuilder.setPrivacyCheckboxSize(20);
		uiConfigBuilder.setUncheckedImgPath("mk_onekey_login_uncheck_auth_service");
		uiConfigBuilder.setNumberColor(0xFF222328);
		uiConfigBuilder.setLogBtnImgPath("md_btn1_selector");
		uiConfigBuilder.setPrivacyState(false);
		uiConfigBuilder.setLogBtnText("本机号码一键绑定");
		uiConfigBuilder.setLogBtnHeight(36);
		uiConfigBuilder.setLogBtnWidth(295);
		uiConfigBuilder.setAppPrivacyColor(0xFF000000, 0xFF008EF0);
		uiConfigBuilder.setAppPrivacyOne("服务协议", "http://image.sdk-platform.example/protocol/hand_travel_agreement.html");
		uiConfigBuilder.setAppPrivacyTwo("隐私政策", "http://image.sdk-platform.example/protocol/privacy_protocol.html");
		uiConfigBuilder.setPrivacyText("同意《","》以及示例网《","》和《","》");
		uiConfigBuilder.setPrivacyTextWidth(275);
		uiConfigBuilder.enableHintToast(true, mkToast(context, "请先查看协议并勾选同意"));
		uiConfigBuilder.setPrivacyTextSize(12).setPrivacyOffsetX(10).setPrivacyOffsetY(20);

		ImageView closeButton = new ImageView(context);
		RelativeLayout.LayoutParams mLayoutParamsClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsClose.setMargins(0, dp2Pix(context,15), dp2Pix(context,14), 0);
		mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeButton.setLayoutParams(mLayoutParamsClose);
		closeButton.setImageResource(MDResourceUtil.getDrawable("mk_bind_phone_btn_close"));
		uiConfigBuilder.addCustomView(closeButton, true, null);

		TextView bind_phone_tip_tv = new TextView(context);
		RelativeLayout.LayoutParams mLayoutParamsTip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsTip.setMargins(dp2Pix(context,28), dp2Pix(context,85), 0, 0);
		bind_phone_tip_tv.setText("你的账号当前为游客状态，为了账号安全请绑定手机号");
		bind_phone_tip_tv.setTextSize(12);
		bind_phone_tip_tv.setTextColor(Color.BLACK);
		bind_phone_tip_tv.setLayoutParams(mLayoutParamsTip);
		uiConfigBuilder.addCustomView(bind_phone_tip_tv, false, null);

		RelativeLayout.LayoutParams layoutParamPhoneLogin = new RelativeLayout.LayoutParams(
				dp2Pix(context,295), dp2Pix(context,36));
		layoutParamPhoneLogin.setMargins(dp2Pix(context,24), dp2Pix(context,154), dp2Pix(context,24), 0);
		layoutParamPhoneLogin.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParamPhoneLogin.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		TextView tvPhoneLogin = new TextView(context);
		tvPhoneLogin.setText("绑定其他手机号");
		tvPhoneLogin.setLayoutParams(layoutParamPhoneLogin);
		tvPhoneLogin.setGravity(Gravity.CENTER);
		tvPhoneLogin.setBackgroundResource(MDResourceUtil.getDrawable("md_btn2_selector"));
		tvPhoneLogin.setTextColor(0xFF008EF0);
		tvPhoneLogin.setTextSize(14);

		uiConfigBuilder.addCustomView(tvPhoneLogin, true, new JVerifyUIClickCallback() {
			@Override
			public void onClicked(Context context, View view) {
				if(userInfo!=null&&userInfo.isHasMobile()) {
					changeBindPhoneConfirm();
				}else {
					bindPhone(getDjAccount());
				}
			}
		});
		return uiConfigBuilder.build();
	}

	/**
	 * The privacy terms count as accepted and their checkbox is hidden, so login needs no extra
	 * tap. Custom views add a close button, the md_three_login row, a tourist entry that calls
	 * touristLogin without closing the page, and an other-phone entry that closes it and opens
	 * manual phone login.
	 */
	private JVerifyUIConfig getDialogPortraitConfigLogin() {
		JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder().setDialogTheme(
				343, 290, 0, 0, false);
		uiConfigBuilder.setLogoHidden(false);
		uiConfigBuilder.setAuthBGImgPath("one_key_login_bg");
		uiConfigBuilder.setLogoWidth(155);
		uiConfigBuilder.setLogoHeight(39);
		uiConfigBuilder.setLogoImgPath("mk_logo");
		uiConfigBuilder.setLogoOffsetX(94);
		uiConfigBuilder.setLogoOffsetY(14);
		uiConfigBuilder.setNumFieldOffsetY(70).setNumberColor(Color.BLACK).setNumberSize(18).setNumFieldOffsetX(24);
		uiConfigBuilder.setSloganOffsetY(78);
		uiConfigBuilder.setSloganTextColor(0xFFD0D0D9).setSloganTextSize(13).setSloganOffsetX(184);
		uiConfigBuilder.setLogBtnOffsetY(108);
		uiConfigBuilder.setNumberColor(0xFF222328);
		uiConfigBuilder.setLogBtnImgPath("md_btn1_selector");
		uiConfigBuilder.setPrivacyState(true);
		uiConfigBuilder.setLogBtnText("本机号码一键登录");
		uiConfigBuilder.setLogBtnHeight(36);
		uiConfigBuilder.setLogBtnWidth(295);
		uiConfigBuilder.setPrivacyCheckboxHidden(true);
		uiConfigBuilder.setAppPrivacyColor(0xFF000000, 0xFF008EF0);
		uiConfigBuilder.setAppPrivacyOne("服务协议", "http://image.sdk-platform.example/protocol/hand_travel_agreement.html");
		uiConfigBuilder.setAppPrivacyTwo("隐私政策", "http://image.sdk-platform.example/protocol/privacy_protocol.html");
		uiConfigBuilder.setPrivacyText("登录即表明同意《","》以及示例网《","》和《","》");
		uiConfigBuilder.setPrivacyTextWidth(295);
		uiConfigBuilder.setPrivacyTextSize(12).setPrivacyOffsetX(24).setPrivacyOffsetY(100);
		ImageView closeButton = new ImageView(context);
		RelativeLayout.LayoutParams mLayoutParamsClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsClose.setMargins(0, dp2Pix(context,37), dp2Pix(context,14), 0);
		mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeButton.setLayoutParams(mLayoutParamsClose);
		closeButton.setImageResource(MDResourceUtil.getDrawable("mk_bind_phone_btn_close"));
		uiConfigBuilder.addCustomView(closeButton, true, null);

		LinearLayout linearLayout_login = new LinearLayout(context);
		View viewLayoutLogin = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login")	, null);
		linearLayout_login.addView(viewLayoutLogin);
		RelativeLayout.LayoutParams mLayoutParamsLogin = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLogin.setMargins(dp2Pix(context,24), dp2Pix(context,194), 0, 0);
		linearLayout_login.setLayoutParams(mLayoutParamsLogin);
		uiConfigBuilder.addCustomView(linearLayout_login, false, null);

		RelativeLayout relativeLayout_login_tourist = new RelativeLayout(context);
		View viewLayoutTourist = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login_tourist")	, null);
		relativeLayout_login_tourist.addView(viewLayoutTourist);

		RelativeLayout.LayoutParams mLayoutParamsLoginTourist = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLoginTourist.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mLayoutParamsLoginTourist.setMargins(dp2Pix(context,80), 0, 0, dp2Pix(context,12));
		relativeLayout_login_tourist.setLayoutParams(mLayoutParamsLoginTourist);
		uiConfigBuilder.addCustomView(relativeLayout_login_tourist, false, new JVerifyUIClickCallback() {
			@Override
			public void onClicked(Context context, View view) {
				touristLogin();
			}
		});

		RelativeLayout relativeLayout_login_phone = new RelativeLayout(context);
		View viewLayoutPhone = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login_phone")	, null);
		relativeLayout_login_phone.addView(viewLayoutPhone);

		RelativeLayout.LayoutParams mLayoutParamsLoginPhone = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLoginPhone.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mLayoutParamsLoginPhone.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mLayoutParamsLoginPhone.setMargins(0, 0, dp2Pix(context,80), dp2Pix(context,12));
		relativeLayout_login_phone.setLayoutParams(mLayoutParamsLoginPhone);
		uiConfigBuilder.addCustomView(relativeLayout_login_phone, true, new JVerifyUIClickCallback() {
			@Override
			public void onClicked(Context context, View view) {
				otherPhoneLogin(false);
			}
		});
		return uiConfigBuilder.build();
	}

	/**
	 * Same dialog as getDialogPortraitConfigLogin, with one more bottom entry that opens
	 * MKThreeLoginLeduActivity. The tourist and phone entries are shifted (margins 153 and 58 dp)
	 * to make room for it.
	 */
	private JVerifyUIConfig getDialogPortraitConfigLoginRxsgfk() {
		JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder().setDialogTheme(
				343, 290, 0, 0, false);
		uiConfigBuilder.setLogoHidden(false);
		uiConfigBuilder.setAuthBGImgPath("one_key_login_bg");
		uiConfigBuilder.setLogoWidth(155);
		uiConfigBuilder.setLogoHeight(39);
		uiConfigBuilder.setLogoImgPath("mk_logo");
		uiConfigBuilder.setLogoOffsetX(94);
		uiConfigBuilder.setLogoOffsetY(14);
		uiConfigBuilder.setNumFieldOffsetY(70).setNumberColor(Color.BLACK).setNumberSize(18).setNumFieldOffsetX(24);
		uiConfigBuilder.setSloganOffsetY(78);
		uiConfigBuilder.setSloganTextColor(0xFFD0D0D9).setSloganTextSize(13).setSloganOffsetX(184);
		uiConfigBuilder.setLogBtnOffsetY(108);
		uiConfigBuilder.setNumberColor(0xFF222328);
		uiConfigBuilder.setLogBtnImgPath("md_btn1_selector");
		uiConfigBuilder.setPrivacyState(true);
		uiConfigBuilder.setLogBtnText("本机号码一键登录");
		uiConfigBuilder.setLogBtnHeight(36);
		uiConfigBuilder.setLogBtnWidth(295);
		uiConfigBuilder.setPrivacyCheckboxHidden(true);
		uiConfigBuilder.setAppPrivacyColor(0xFF000000, 0xFF008EF0);
		uiConfigBuilder.setAppPrivacyOne("服务协议", "http://image.sdk-platform.example/protocol/hand_travel_agreement.html");
		uiConfigBuilder.setAppPrivacyTwo("隐私政策", "http://image.sdk-platform.example/protocol/privacy_protocol.html");
		uiConfigBuilder.setPrivacyText("登录即表明同意《","》以及示例网《","》和《","》");
		uiConfigBuilder.setPrivacyTextWidth(295);
		uiConfigBuilder.setPrivacyTextSize(12).setPrivacyOffsetX(24).setPrivacyOffsetY(100);
		ImageView closeButton = new ImageView(context); //loginAuthActivity添加关闭按钮
		RelativeLayout.LayoutParams mLayoutParamsClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsClose.setMargins(0, dp2Pix(context,37), dp2Pix(context,14), 0);
		mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeButton.setLayoutParams(mLayoutParamsClose);
		closeButton.setImageResource(MDResourceUtil.getDrawable("mk_bind_phone_btn_close"));
		uiConfigBuilder.addCustomView(closeButton, true, null);

		LinearLayout linearLayout_login = new LinearLayout(context);
		View viewLayoutLogin = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login")	, null);
		linearLayout_login.addView(viewLayoutLogin);
		RelativeLayout.LayoutParams mLayoutParamsLogin = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLogin.setMargins(dp2Pix(context,24), dp2Pix(context,194), 0, 0);
		linearLayout_login.setLayoutParams(mLayoutParamsLogin);
		uiConfigBuilder.addCustomView(linearLayout_login, false, null);

		RelativeLayout relativeLayout_login_ledu = new RelativeLayout(context);
		View viewLayoutLedu = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login_ledu")	, null);
		relativeLayout_login_ledu.addView(viewLayoutLedu);

		RelativeLayout.LayoutParams mLayoutParamsLoginLedu = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLoginLedu.setMargins(dp2Pix(context,57), 0, 0, dp2Pix(context,12));
		mLayoutParamsLoginLedu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relativeLayout_login_ledu.setLayoutParams(mLayoutParamsLoginLedu);
		uiConfigBuilder.addCustomView(relativeLayout_login_ledu, true, new JVerifyUIClickCallback() {
			@Override
			public void onClicked(Context context, View view) {
				goLeduLoginActivity();
			}
		});

		RelativeLayout relativeLayout_login_tourist = new RelativeLayout(context);
		View viewLayoutTourist = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login_tourist")	, null);
		relativeLayout_login_tourist.addView(viewLayoutTourist);

		RelativeLayout.LayoutParams mLayoutParamsLoginTourist = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLoginTourist.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mLayoutParamsLoginTourist.setMargins(dp2Pix(context,153), 0, 0, dp2Pix(context,12));
		relativeLayout_login_tourist.setLayoutParams(mLayoutParamsLoginTourist);
		uiConfigBuilder.addCustomView(relativeLayout_login_tourist, false, new JVerifyUIClickCallback() {
			@Override
			public void onClicked(Context context, View view) {
				touristLogin();
			}
		});

		RelativeLayout relativeLayout_login_phone = new RelativeLayout(context);
		View viewLayoutPhone = View.inflate(
				context, MDResourceUtil.getLayout(context, "md_three_login_phone")	, null);
		relativeLayout_login_phone.addView(viewLayoutPhone);

		RelativeLayout.LayoutParams mLayoutParamsLoginPhone = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParamsLoginPhone.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mLayoutParamsLoginPhone.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mLayoutParamsLoginPhone.setMargins(0, 0, dp2Pix(context,58), dp2Pix(context,12));
		relativeLayout_login_phone.setLayoutParams(mLayoutParamsLoginPhone);
		uiConfigBuilder.addCustomView(relativeLayout_login_phone, true, new JVerifyUIClickCallback() {
			@Override
			public void onClicked(Context context, View view) {
				otherPhoneLogin(false);
			}
		});
		return uiConfigBuilder.build();
	}
	/**
	 * 转换方法
	 * 将dp转为px，
	 */
	private int dp2Pix(Context context, float dp) {
		int pix = 0;
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			pix = (int) (dp * scale + 0.5f);
		} catch (Exception e) {
			pix = (int) dp;
		}
		return pix;
	}
	/**
	 * 自定义Toast
	 *
	 * @param toastText
	 */
	public Toast mkToast(Context context, String toastText) {
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout llToast = new LinearLayout(context);
		TextView tvToast = new TextView(context);
		tvToast.setText(toastText);
		tvToast.setTextColor(Color.WHITE);
		tvToast.setTextSize(14);
		tvToast.setBackgroundResource(MDResourceUtil.getDrawable("md_toast_background"));
		tvToast.setGravity(Gravity.CENTER);
		llToast.addView(tvToast);
		toast.setView(llToast);
		return toast;
	}

	/**
	 * 实名认证后刷新用户信息
	 *
	 * @param content
	 */
	public void refreshSsid(String content) {
		isRealNameVerify = true;
		isFCMRealNameVerify = true;
		JSONObject joData = null;
		try {
			joData = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String uuid = joData.optString("uuid");
		String ssid = joData.optString("token");
		long expireTime = joData.optLong("expireTime");
		String userName = joData.optString("displayName");
		String showName = joData.optString("displayName");
		String platformUserName = joData.optString("showName");
		int idCardState = joData.optInt("idCardState", 0);
		setIdCardState(idCardState);
		MKUserInfo userInfo = getInstance(context).getUserInfo();
		total_online_time = joData.optInt("online_time", 0);
		fcm_uid = joData.optString("fcm_uid");
		userInfo.setExpireTime(expireTime);
		userInfo.setUserName(userName);
		userInfo.setIdCardState(idCardState);
		userInfo.setSsid(ssid);
		userInfo.setUuid(uuid);
		userInfo.setLogin(true);
		userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
		userInfo.setPlatformUserName(platformUserName);
		userInfo.setShowName(showName);
		getInstance(
				MKGameSdkApplication.getApplication()).setUserInfo(userInfo);
		MDSharedPreferencesUtil.setParam(context, "uuid", uuid);
		MDSharedPreferencesUtil.setParam(context, "ssid", ssid);
		if (nameAuthSuccessListener != null) {
			nameAuthSuccessListener.nameAuthSuccessCallBack(idCardState);
		}

		if (onLoginListener != null) {
			if(!isPayRealNameVerify) {
				onLoginListener.loginSuccess(userInfo);
			}
		}
	}

	/**
	 * Set by the login parsers from the server's fcm_uid. onResume reconnects the websocket and
	 * sends the resume report only while it is non-empty.
	 */
	private String fcm_uid;

	/**
	 * 处理在线时长消息，需要时在UI线程弹出防沉迷提示
	 *
	 * @param msg
	 */
	public void runOnMainThead(String msg) {
		if(idCardState==3||fcmOnlineTimeOpen.equals("0")) {
			return;
		}
		JSONObject jo = null;
		try {
			jo = new JSONObject(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int onlinetime = jo.optInt("onlinetime");
		int playtime = jo.optInt("playtime");
		// An onlinetime of 0 re-arms the stored needFcmTip flag, which is then read back into the
		// field.
		if (onlinetime == 0) {
			MDSharedPreferencesUtil.setParam(context, "needFcmTip", true);
		}
		needFcmTip = (Boolean) MDSharedPreferencesUtil.getParam(context,
				"needFcmTip", false);
		if (idCardState != 0 && idCardState != 3 && playtime != 4) {
			// Posts to the main Looper so the tip activity is started on the UI thread whatever
			// thread delivered the message.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					fcmTipActivity(context, fcmMsg, 2, 1);
				}
			});
		} else if (idCardState != 0 && idCardState != 3
				&& (total_online_time + onlinetime) >= fcmTime) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					fcmTipActivity(context, fcmMsg, 2, 1);
				}
			});
		}
	}


	//连接ws
	public void runWebsocket(String uid) {
		// Sends platform_id "5", the fcm uid and the game_id from paramsMap as the websocket's
		// init payload. Any failure is only printed.
		try {
			JSONObject json = new JSONObject();
			json.put("platform_id", "5");
			json.put("uid", uid);
			json.put("game_id",
					MKGameSdkApplication.getParamsMap().get("game_id"));
			WebSocketUtil.getInstance().wsInit(context,
					"ws://api-prevent.fcm-platform.example:9012", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * needFcmTip is refreshed from SharedPreferences by runOnMainThead. The other three are set
	 * back to true by onResume according to idCardState.
	 */
	private Boolean needFcmTip=true;
	private Boolean need22_8FcmTip=true;
	private Boolean tourNeedFcmTip=true;
	private Boolean tour2NeedFcmTip=true;
	private int total_online_time;
	/**
	 * Does not parse the reply here. The raw body goes to MKTouristActivity as the "content"
	 * extra, and network failures are shown as a toast with the error text.
	 */
	public void touristLogin() {
		MKTouristLoginMethod m = new MKTouristLoginMethod();
		m.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				goTouristLoginTip(content);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				mkToast(context, error.toString()).show();
			}
		});
	}
	/**
	 * Only with a known fcm uid: it re-arms the tip flags (tourist flags for idCardState 0, the
	 * other flag for states other than 0 and 3), reconnects the websocket and reports action 1.
	 */
	public void onResume() {
		Log.e("MKSDK", "=====onResume======"+fcm_uid+needFcmTip);
		if(!(fcm_uid == null || fcm_uid.length() <= 0)) {
			if (idCardState == 0) {
				tour2NeedFcmTip = true;
				tourNeedFcmTip = true;
			}
			if (idCardState != 0 && idCardState != 3) {
				need22_8FcmTip = true;
			}
			//连接ws
			runWebsocket(fcm_uid);
			actionDataCommit(1);
		}
	}

	/**
	 * Closes the websocket before reporting action 0, so online-time messages stop while the game
	 * is in the background.
	 */
	public void onPause() {
		Log.e("MKSDK", "=====onPause======");
		WebSocketUtil.getInstance().onDestory();
		actionDataCommit(0);
	}

	private String fcm_host;
	private String fcm_secret;
	private String fcm_platform_id;

	/**
	 * Starts true, which makes actionDataCommit return immediately. Reports are sent only after
	 * setIsActionDataCommit(false).
	 */
	private Boolean isActionDataCommit=true;
	/**
	 * 防沉迷行为数据上报
	 * @param action
	 */
	public void actionDataCommit(final int action) {
		if (isActionDataCommit) {
			return;
		}
		MDActionDataCommitSDKMethod m = new MDActionDataCommitSDKMethod();
		String time = new Date().getTime() / 1000 + "";
		String sign = MDHttpUtil.signMD5(fcm_platform_id + time + fcm_secret);
		m.getActionDataCommit(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("MKSDK", "==actionDataCommit==" + content);
				JSONObject jo = null;
				try {
					jo = new JSONObject(content);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jo != null) {
					if (jo.optInt("error") != 0) {
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
			}
		}, context, fcm_host, fcm_platform_id, action, time, sign);
	}
	/**
	 * Parses a tourist login reply with the same session handling as parsePhoneLoginInfo's
	 * no-child branch: save uuid, ssid, showName and mobile_uuid, set smallLogin false, upsert the
	 * account. It then requires real-name verification or reports login or switch success, closes
	 * the SDK activities and dismisses the JVerification page.
	 */
	public void parseTouristLoginInfo(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jo != null) {
			if (jo.optInt("error") != 0) {
				mkToast(context, jo.optString("msg")).show();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);
					String mobile = joData.optString("mobile", "");
					String userName = joData.optString("displayName");
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");
					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState",
							0);
					fcm_uid = joData.optString("fcm_uid");
					getInstance(context).setIdCardState(idCardState);
					int isExperienceUser = joData.optInt("isExperienceUser",
							0);
					String platformUserName = joData.optString("showName", "");
					MKUserInfo userInfo = getInstance(context)
							.getUserInfo();
					if (userInfo.getUuid() != null && userInfo.getUuid().length() > 0 && userInfo.getSsid() != null && userInfo.getSsid().length() > 0) {
						isSwitchAccountLogin = true;
					}
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile == 1);
					userInfo.setHasRealInfo(realName != null && realName.length() > 0);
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
					getInstance(context).setUserInfo(userInfo);
					MDSharedPreferencesUtil.setParam(context, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(context, "ssid", ssid);
					MDSharedPreferencesUtil.setParam(context, "showName", showName);
					MDSharedPreferencesUtil.setParam(context,
							"smallLogin", false);
					MDSharedPreferencesUtil.setParam(context, "mobile_uuid", uuid);
					addAccountLogin(userInfo);
					if (idCardState == 0 && isExperienceUser == 0 && fcmOpenState == 1) {
						isLoginGoRealNameVerify = true;
						nameAuth(showName, null);
					} else {
						if (onLoginListener != null) {
							if (isSwitchAccountLogin) {
								onLoginListener.switchAccountloginSuccess(userInfo);
							} else {
								onLoginListener.loginSuccess(userInfo);
							}
						}
					}
					MDActivityManager.getAppManager().finishAllActivity();
					JVerificationInterface.dismissLoginAuthActivity();
				}
			}
		}
	}
	public void goTouristLoginTip(String content) {
		Intent intent = new Intent();
		intent.putExtra("content", content);
		intent.setClass(context, MKTouristActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public void goLeduLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(context, MKThreeLoginLeduActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Passes the current user's name as the account to bind.
	 */
	public void goLeduAccountBindActivity() {
		Intent intent = new Intent();
		intent.setClass(context, MKLeduAccountBindActivity.class);
		intent.putExtra("account", userInfo.getUserName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Unboxes the primitive isLogin_state field; a login path or refresh sets it.
	 */
	public Boolean isLoginSuccess() {
		return isLogin_state;
	}

	public void setIsLogin_state(Boolean isLogin_state) {
		this.isLogin_state = isLogin_state;
	}

	public int getIdCardState() {
		return idCardState;
	}

	public void setIdCardState(int idCardState) {
		this.idCardState = idCardState;
	}

	/**
	 * 0 leads the login paths to the real-name page. 3 bypasses the pay check and the online-time
	 * tips. Other values receive online-time tips.
	 */
	private int idCardState;

	public int getFcmOpenState() {
		return fcmOpenState;
	}

	public void setFcmOpenState(int fcmOpenState) {
		this.fcmOpenState = fcmOpenState;
	}

	/**
	 * Starts at 1 and is replaced by fcm_enable from the config. Only while it is 1 do the phone,
	 * small-account and tourist logins send an unverified, non-tourist user to real-name
	 * verification.
	 */
	private int fcmOpenState=1;

	public OnExitAppListener getOnExitAppListener() {
		return onExitAppListener;
	}

	public void setOnExitAppListener(OnExitAppListener onExitAppListener) {
		this.onExitAppListener = onExitAppListener;
	}

	public Boolean getIsRealNameVerify() {
		return isRealNameVerify;
	}

	public void setIsRealNameVerify(Boolean isRealNameVerify) {
		this.isRealNameVerify = isRealNameVerify;
	}
	public Boolean getIsPayRealNameVerify() {
		return isPayRealNameVerify;
	}

	public void setIsPayRealNameVerify(Boolean isPayRealNameVerify) {
		this.isPayRealNameVerify = isPayRealNameVerify;
	}

	/**
	 * refreshSsid sets isRealNameVerify to true, and payNewFcm sets it to false when payment
	 * triggers verification. isPayRealNameVerify suppresses the login-success callback after
	 * pay-triggered verification.
	 */
	private Boolean isRealNameVerify = false;
	private Boolean isPayRealNameVerify = false;

	public MKOrderInfo getMkOrderInfo() {
		return mkOrderInfo;
	}

	public void setMkOrderInfo(MKOrderInfo mkOrderInfo) {
		this.mkOrderInfo = mkOrderInfo;
	}

	public NameAuthSuccessListener getNameAuthSuccessListener() {
		return nameAuthSuccessListener;
	}

	public void setNameAuthSuccessListener(
			NameAuthSuccessListener nameAuthSuccessListener) {
		this.nameAuthSuccessListener = nameAuthSuccessListener;
	}

	private NameAuthSuccessListener nameAuthSuccessListener;
	//登录未实名认证
	private Boolean isLoginRealNameVerify = false;

	public Boolean getIsLoginRealNameVerify() {
		return isLoginRealNameVerify;
	}

	public void setIsLoginRealNameVerify(Boolean isLoginRealNameVerify) {
		this.isLoginRealNameVerify = isLoginRealNameVerify;
	}

	private Boolean isLoginGoRealNameVerify = false;

	public Boolean getIsLoginGoRealNameVerify() {
		return isLoginGoRealNameVerify;
	}

	public void setIsLoginGoRealNameVerify(Boolean isLoginGoRealNameVerify) {
		this.isLoginGoRealNameVerify = isLoginGoRealNameVerify;
	}


	public Boolean getIsGetPhoneNumber() {
		return isGetPhoneNumber;
	}

	public void setIsGetPhoneNumber(Boolean isGetPhoneNumber) {
		this.isGetPhoneNumber = isGetPhoneNumber;
	}

	//实名认证
	private Boolean isFCMRealNameVerify= false;
	public Boolean getIsFCMRealNameVerify() {
		return isFCMRealNameVerify;
	}

	public void setIsFCMRealNameVerify(Boolean isFCMRealNameVerify) {
		this.isFCMRealNameVerify = isFCMRealNameVerify;
	}
	public int getTotal_online_time() {
		return total_online_time;
	}

	public void setTotal_online_time(int total_online_time) {
		this.total_online_time = total_online_time;
	}

	public String getFcm_uid() {
		return fcm_uid;
	}

	public void setFcm_uid(String fcm_uid) {
		this.fcm_uid = fcm_uid;
	}
	public String getFcmOnlineTimeOpen() {
		return fcmOnlineTimeOpen;
	}

	public void setFcmOnlineTimeOpen(String fcmOnlineTimeOpen) {
		this.fcmOnlineTimeOpen = fcmOnlineTimeOpen;
	}
	/**
	 * A value of "0" makes runOnMainThead ignore all online-time messages. It is replaced by
	 * online_time_open from the config when that value is non-empty.
	 */
	private String fcmOnlineTimeOpen="1";//在线时长防沉迷开关
	/**
	 * Null until querySmallAccountinfo or setSmallUserInfo assigns it.
	 */
	private MKSmallUserInfo smallUserInfo;
	/**
	 * Rebuilt by smallAccountData for the small-account chooser, with the logged-in account first.
	 */
	private List<MKSmallUserInfo> smallAccountInfoList=new ArrayList<>();
	public MKSmallUserInfo getSmallUserInfo() {
		return smallUserInfo;
	}

	public void setSmallUserInfo(MKSmallUserInfo smallUserInfo) {
		this.smallUserInfo = smallUserInfo;
	}
	public List<MKSmallUserInfo> getSmallAccountInfoList() {
		return smallAccountInfoList;
	}

	public void setSmallAccountInfoList(List<MKSmallUserInfo> smallAccountInfoList) {
		this.smallAccountInfoList = smallAccountInfoList;
	}
	public Boolean getIsSwitchAccountLogin() {
		return isSwitchAccountLogin;
	}

	public void setIsSwitchAccountLogin(Boolean isSwitchAccountLogin) {
		this.isSwitchAccountLogin = isSwitchAccountLogin;
	}
	public MKUserInfo getCheckUserInfo() {
		return checkUserInfo;
	}

	public void setCheckUserInfo(MKUserInfo checkUserInfo) {
		this.checkUserInfo = checkUserInfo;
	}

	/**
	 * Result slot for queryAccountinfo: null when no account_list row matched.
	 */
	private MKUserInfo checkUserInfo;

	public Boolean getIsOtherPhoneLogin() {
		return isOtherPhoneLogin;
	}

	public void setIsOtherPhoneLogin(Boolean isOtherPhoneLogin) {
		this.isOtherPhoneLogin = isOtherPhoneLogin;
	}
	public Boolean getIsActionDataCommit() {
		return isActionDataCommit;
	}

	public void setIsActionDataCommit(Boolean isActionDataCommit) {
		this.isActionDataCommit = isActionDataCommit;
	}

	public String getFcmMsg() {
		return fcmMsg;
	}

	public void setFcmMsg(String fcmMsg) {
		this.fcmMsg = fcmMsg;
	}

	public int getFcmTime() {
		return fcmTime;
	}

	public void setFcmTime(int fcmTime) {
		this.fcmTime = fcmTime;
	}

	/**
	 * Default text for the online-time tip page; initGameSettings replaces it with a non-empty
	 * fcm_tips value.
	 */
	private String fcmMsg="为了保护未成年用户的身心健康，仅限周五、周六、周日和法定节假日每日20时至21时游戏。";

	/**
	 * The online-time limit that runOnMainThead compares with total_online_time plus each
	 * onlinetime. initGameSettings replaces it with fcm_limit_time, while initReyun leaves it
	 * unchanged.
	 */
	private int fcmTime=3600;
}
