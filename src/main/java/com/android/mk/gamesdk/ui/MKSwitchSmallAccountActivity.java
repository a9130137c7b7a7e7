/*
 * Lists the small accounts stored by MKCommplatform and logs in with the one the user picks. When
 * the login button is tapped and the chosen account has a uuid, its stored uuid and ssid are
 * posted through MDUserLoginMethod. Otherwise the user is sent to MKThreeLoginLeduSmallActivity
 * with the user name and mobile. parseUserInfoData handles the server reply: an error also falls
 * back to that password screen. A success writes the account into the shared MKUserInfo, the
 * account lists and shared preferences, notifies the login listener and closes every tracked
 * activity.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.adapter.MKSmallAccountListAdapter;
import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDUserLoginMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 切换小号登录
 * 
 */
public class MKSwitchSmallAccountActivity extends MKBaseActivity {

	/** 上下文 */
	private Context mContext;

	/** 用户账号list */
	public List<MKSmallUserInfo> accountInfoList = new ArrayList<MKSmallUserInfo>();
	/** 用户电话号码 */
	private String mobile;

	/** 选中的账号 */
	public MKSmallUserInfo choosedAccount = new MKSmallUserInfo();

	private LinearLayout btn_back;
	private LinearLayout btn_close;
	private Button mk_three_login_ledu_btn;
	private ListView listView;

	/**
	 * Two drawables handed to the list adapter: the first is the resource named for the unchecked
	 * state, the second the one named for the checked state.
	 */
	public static int[] imageList;
	public static int[] iconList;

	static {
		imageList = new int[] { MDResourceUtil.getDrawable("mk_onekey_login_uncheck_auth_service"),
				MDResourceUtil.getDrawable("mk_onekey_login_check_auth_service") };
		// Four entries, all the same drawable, passed to the adapter as row icons.
		iconList = new int[] { MDResourceUtil.getDrawable("mk_account"), MDResourceUtil.getDrawable("mk_account"),
				MDResourceUtil.getDrawable("mk_account"), MDResourceUtil.getDrawable("mk_account") };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "mk_three_ledu_small_list"));
		initViews();
		setListeners();
		MKUserInfo user = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo();
		// Blanks the password on the shared user object each time this screen is created.
		user.setPassword("");
	}

	private void accountData() {

		// Replaces the list reference with the platform's list; it must run before
		// listViewAdapter, which hands this reference to the adapter, and after mContext is set.
		accountInfoList = MKCommplatform.getInstance(mContext).getSmallAccountInfoList();

	}

	@Override
	public void onResume() {

		// The orientation is requested before super.onResume; any setting other than
		// SCREEN_PORTRAIT gives sensor landscape.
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
		// Set first, because accountData and every listener below use mContext.
		mContext = this;
		// Null if the starting intent has no "mobile" extra; it is only forwarded to the password
		// screen.
		mobile = getIntent().getStringExtra("mobile");

		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));

		mk_three_login_ledu_btn = (Button) findViewById(MDResourceUtil.getId(mContext, "mk_three_login_ledu_btn"));

		listView = (ListView) findViewById(MDResourceUtil.getId(mContext, "listView"));
		accountData();
		listViewAdapter();
	}

	private void listViewAdapter() {

		final MKSmallAccountListAdapter listViewAdapter = new MKSmallAccountListAdapter(this, accountInfoList, imageList, iconList);

		listView.setAdapter(listViewAdapter);

		// The adapter gets this same instance; the login button reads its uuid, so the field must
		// keep pointing at the object the adapter holds.
		listViewAdapter.choosedAccount = choosedAccount;
		listViewAdapter.listView = listView;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the tapped row and redraws the list; this listener does not itself
				// change choosedAccount.
				listViewAdapter.mCurrentPos = position;
				listViewAdapter.notifyDataSetChanged();

			}
		});
	}

	private void setListeners() {

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes this screen, then reopens the register-and-login entry screen.
				finish();
				MKCommplatform.getInstance(mContext).registerAndLoginActivity();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close ends every activity tracked by MDActivityManager, not just this one.
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
		mk_three_login_ledu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
					// A null or empty uuid takes the else branch: the user must enter a password
					// on MKThreeLoginLeduSmallActivity instead of using the stored token.
					if (choosedAccount.getUuid() != null && choosedAccount.getUuid().length() > 0) {
						MDUserLoginMethod m = new MDUserLoginMethod();
						m.uuid = choosedAccount.getUuid();
						m.ssid = choosedAccount.getSsid();
						m.post(new MDLoadingHandler(MKSwitchSmallAccountActivity.this) {
							@Override
							public void onSuccess(String content) {

								super.onSuccess(content);
								parseUserInfoData(mContext, content);

							}

							@Override
							public void onFailure(Throwable error) {
								// The network-error toast is shown before super.onFailure runs.
								MKCommplatform.getInstance(mContext).mkToast(mContext, MKSwitchSmallAccountActivity.this.getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect"))).show();
								super.onFailure(error);
							}
						});
					} else {
						hide();

						Intent intent = new Intent();
						intent.setClass(mContext, MKThreeLoginLeduSmallActivity.class);
						intent.putExtra("user_name", choosedAccount.getUserName());
						intent.putExtra("mobile", mobile);
						// The start goes through mContext with NEW_TASK set.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
			
		});
	}

	/**
	 * Parses the login reply for the chosen small account. Unparsable JSON leaves jo null, so
	 * nothing happens. A success with no "data" object also does nothing, and the screen stays
	 * open.
	 */
	public void parseUserInfoData(Context context, String content) {

		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// optInt returns 0 when "error" is absent, so such a reply is handled as success.
			int error = jo.optInt("error");
			// For example, error 1 shows the server "msg" and sends the same chosen user name to
			// the password screen.
			if (error != 0) {
				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
				hide();

				Intent intent = new Intent();
				intent.setClass(mContext, MKThreeLoginLeduSmallActivity.class);
				intent.putExtra("user_name", choosedAccount.getUserName());
				intent.putExtra("mobile", mobile);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);
					// This local mobile, taken from the reply, hides the field from the intent; it
					// is what gets stored as the bound phone.
					String mobile = joData.optString("mobile", "");
					
					String userName = joData.optString("displayName");
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");

					// Both showName and userName come from "displayName"; "showName" in the reply
					// feeds platformUserName instead.
					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState", 0);
					MKCommplatform.getInstance(mContext).setIdCardState(idCardState);
					int isExperienceUser = joData.optInt("isExperienceUser", 0);

					// 平台账号
					String platformUserName = joData.optString("showName", "");

					// fcm_uid
					String fcm_uid = joData.optString("fcm_uid");

					// 大SDK的用户数据
					MKUserInfo userInfo = MKCommplatform.getInstance(context).getUserInfo();
					
					// 判断是不是切换账号
					if (userInfo.getUuid() != null && userInfo.getUuid().length() > 0 && userInfo.getSsid() != null && userInfo.getSsid().length() > 0) {
						// Decided from the current user before it is overwritten below: an
						// existing non-empty uuid and ssid means the listener will get
						// switchAccountloginSuccess.
						MKCommplatform.getInstance(mContext).setIsSwitchAccountLogin(true);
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
					MKCommplatform.getInstance(context).setUserInfo(userInfo);
					
					// 判断不在账号列表
					if (MKCommplatform.getInstance(mContext).checkAccountList(uuid)) {
						MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
					}
					// 小SDK的用户数据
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
					// The small account becomes current and is also added to the small-account
					// list.
					MKCommplatform.getInstance(context).addSmallAccountLogin(smallUserInfo);
					// 保存用户数据
					MDSharedPreferencesUtil.setParam(context, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(context, "ssid", ssid);
					MDSharedPreferencesUtil.setParam(context, "showName", showName);
					// 保存切换账号
					MDSharedPreferencesUtil.setParam(context, "smallLogin", true);

					 MKCommplatform.getInstance(mContext).setIsLogin_state(true);

					// fcm_uid
					MKCommplatform.getInstance(context).setFcm_uid(fcm_uid);

					// No listener means no callback, but the activities are still closed.
					if (MKCommplatform.getInstance(mContext).getOnLoginListener() != null) {
						// 判断登录还是切换账号
						if (MKCommplatform.getInstance(mContext).getIsSwitchAccountLogin()) {
							MKCommplatform.getInstance(mContext).getOnLoginListener().switchAccountloginSuccess(userInfo);
						} else {
							MKCommplatform.getInstance(mContext).getOnLoginListener().loginSuccess(userInfo);
						}
					}

					MDActivityManager.getAppManager().finishAllActivity();
				}
			}
		}
	}
}
