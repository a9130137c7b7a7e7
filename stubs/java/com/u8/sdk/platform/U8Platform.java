/*
 * Stand-in for the U8 SDK framework: the game's entry to the host. Each call goes to the loaded
 * user plug-in on the UI thread when the plug-in says it supports it; pay goes to the pay plug-in
 * without that check.
 */
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

public class U8Platform {
	private static U8Platform instance;

	public static U8Platform getInstance() {
		if (instance == null) {
			instance = new U8Platform();
		}
		return instance;
	}

	private void run(String method, final Runnable r) {
		U8UserAdapter user = U8SDK.getInstance().getUser();
		if (user != null && (method == null || user.isSupportMethod(method))) {
			U8SDK.getInstance().getContext().runOnUiThread(r);
		}
	}

	public void login(Activity context) {
		run(null, new Runnable() {
			public void run() {
				U8SDK.getInstance().getUser().login();
			}
		});
	}

	public void gameEvent(final String eventId, final Map<String, Object> data) {
		run("gameEvent", new Runnable() {
			public void run() {
				U8SDK.getInstance().getUser().gameEvent(eventId, data);
			}
		});
	}

	public void submitExtraData(final UserExtraData data) {
		run("submitExtraData", new Runnable() {
			public void run() {
				U8SDK.getInstance().getUser().submitExtraData(data);
			}
		});
	}

	public void djAccountLogin(final DJAccountLoginListener l) {
		run("djAccountLogin", new Runnable() {
			public void run() {
				U8SDK.getInstance().getUser().djAccountLogin(l);
			}
		});
	}

	public void djChannelAccount(final String account, final DJChannelAccountListener l) {
		run("djChannelAccount", new Runnable() {
			public void run() {
				U8SDK.getInstance().getUser().djChannelAccount(account, l);
			}
		});
	}

	public void gameRewardVideoAd(final Activity context, final RewardVideoAdInfo info, final RewardVideoAdListener l) {
		run("gameRewardVideoAd", new Runnable() {
			public void run() {
				U8SDK.getInstance().getUser().gameRewardVideoAd(context, info, l);
			}
		});
	}

	public void pay(Activity context, final PayParams params) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				U8SDK.getInstance().getPay().pay(params);
			}
		});
	}
}
