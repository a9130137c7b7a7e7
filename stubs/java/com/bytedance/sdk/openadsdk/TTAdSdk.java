/*
 * Stand-in for the TT ads SDK (an ad service): init makes the ad manager. Only the members this
 * project calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
	private static TTAdManager manager;

	public static void init(Context context, TTAdConfig config) {
		manager = new TTAdManager();
	}

	public static TTAdManager getAdManager() {
		return manager;
	}
}
