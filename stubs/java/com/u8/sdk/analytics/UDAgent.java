/* Stand-in for the U8 SDK framework: the host's analytics agent; it logs what it is given. */
package com.u8.sdk.analytics;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.UserExtraData;

public class UDAgent {
	private static UDAgent instance;

	public static UDAgent getInstance() {
		if (instance == null) {
			instance = new UDAgent();
		}
		return instance;
	}

	public void submitUserInfo(Activity context, UserExtraData data) {
		Log.d("U8SDK", "submitUserInfo " + data.getDataType());
	}
}
