/* Stand-in for the U8 SDK framework: the user plug-in's base class; each call does nothing unless a plug-in overrides it. */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

public class U8UserAdapter {
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public void login() {
	}

	public void gameEvent(String eventId, Map<String, Object> eventData) {
	}

	public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener listener) {
	}

	public void djChannelAccount(String account, DJChannelAccountListener listener) {
	}

	public void djAccountLogin(DJAccountLoginListener listener) {
	}

	public void submitExtraData(UserExtraData data) {
	}
}
