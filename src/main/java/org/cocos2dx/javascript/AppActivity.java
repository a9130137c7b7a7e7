package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.mk.gamesdk.MKAppInfo;
import com.android.mk.gamesdk.MKCommplatform;
import com.u8.sdk.MKTTADSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8Platform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: the start of the program. It joins the JS bridge (AppActivityManager), the
 * MK SDK and the U8 host, and does the device jobs that JS asks for.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.setActivity(this);
		MKCommplatform.getInstance(this).initSdk(new MKAppInfo());
		U8SDK.getInstance().setSDKListener(new U8SDK.IU8SDKListener() {
			@Override
			public void onResult(int code, String msg) {
				switch (code) {
				case 1:
					AppActivityManager.onSdkInitSucc();
					break;
				case 2:
					AppActivityManager.onSdkInitFail();
					break;
				case 10:
				case 11:
				case 33:
					AppActivityManager.onPayCallback(String.valueOf(code), msg);
					break;
				}
			}

			@Override
			public void onLoginResult(String data) {
				AppActivityManager.onLogin(data);
			}
		});
		U8SDK.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	public String getDeviceId_2() {
		String imei = MKTTADSDK.getDeviceIMEI();
		return TextUtils.isEmpty(imei) || "null".equals(imei) ? MKTTADSDK.getAndroidId(this) : imei;
	}

	public int getU8Channel() {
		return U8SDK.getInstance().getCurrChannel();
	}

	public void login() {
		U8Platform.getInstance().login(this);
	}

	public void exit() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void submitExtraData(String data) {
		try {
			JSONObject o = new JSONObject(data);
			UserExtraData extra = new UserExtraData();
			extra.setDataType(o.optInt("dataType"));
			extra.setMoneyNum(o.optInt("moneyNum"));
			extra.setRoleCreateTime(o.optLong("roleCreateTime"));
			extra.setRoleID(o.optString("roleID"));
			extra.setRoleName(o.optString("roleName"));
			extra.setRoleLevel(o.optString("roleLevel"));
			extra.setRoleLevelUpTime(o.optLong("roleLevelUpTime"));
			extra.setServerID(o.optInt("serverID"));
			extra.setServerName(o.optString("serverName"));
			U8Platform.getInstance().submitExtraData(extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// {"eventId":"...", other keys are the event's data}
	public void gameEvent(String data) {
		try {
			JSONObject o = new JSONObject(data);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, o.get(key));
			}
			U8Platform.getInstance().gameEvent((String) map.remove("eventId"), map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadChannelAccount() {
		U8Platform.getInstance().djAccountLogin(new DJAccountLoginListener() {
			@Override
			public void onAccountLoginSuccess(String data) {
				JSONObject o = new JSONObject();
				try {
					if (!TextUtils.isEmpty(data)) {
						o = new JSONObject(data);
					}
				} catch (JSONException e) {
					AppActivityManager.onLoadChannelAccountFailCallback();
					return;
				}
				AppActivityManager.onLoadChannelAccountCallback(o.optString("account"), o.optString("token"));
			}

			@Override
			public void onAccountLoginFail(String msg) {
				AppActivityManager.onLoadChannelAccountFailCallback();
			}
		});
	}

	public void checkIdentity(String account) {
		U8Platform.getInstance().djChannelAccount(account, new DJChannelAccountListener() {
			@Override
			public void onDJChannelLoginSuccess(String data) {
				AppActivityManager.onCheckIdentityCallback(data);
			}
		});
	}

	public void verifyIdentity() {
		AppActivityManager.onVerifyIdentityCallback(MKCommplatform.getInstance(this).getIdCardState());
	}

	public void showU8Ad(final String adType, final String playType, String userId, int amount) {
		RewardVideoAdInfo info = new RewardVideoAdInfo();
		info.setRewardVideoName(adType);
		info.setMediaExtra(playType);
		info.setUserId(userId);
		info.setRewardVideoAccount(amount);
		info.setOrientation(1);
		U8Platform.getInstance().gameRewardVideoAd(this, info, new RewardVideoAdListener() {
			@Override
			public void onRequestADFail(int code) {
				AppActivityManager.onVideoCallback("fail", adType, String.valueOf(code));
			}

			@Override
			public void onRequestADSuccess() {
				AppActivityManager.onVideoCallback("loaded", adType, playType);
			}

			@Override
			public void onRewardVideoAdClose() {
				AppActivityManager.onVideoCallback("close", adType, playType);
			}

			@Override
			public void onRewardVideoAdComplete() {
				AppActivityManager.onVideoCallback("complete", adType, playType);
			}

			@Override
			public void onRewardVideoAdSkipped() {
				AppActivityManager.onVideoCallback("skipped", adType, playType);
			}
		});
	}

	public void copyToClipboard(String text) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public void sendNotify(String text) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("game", "game", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "game");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(getApplicationInfo().icon).setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).setContentText(text);
		nm.notify(1, builder.build());
	}

	public void requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	public String getDeviceInfo() {
		JSONObject o = new JSONObject();
		try {
			o.put("brand", Build.BRAND);
			o.put("model", Build.MODEL);
			o.put("os", Build.VERSION.RELEASE);
			o.put("sdk", Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	public String getDeviceOneUdidInfo() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
