/*
 * Stand-in for the TrackingIO SDK (ad tracking): keeps the last account of each call and logs it.
 */
package com.reyun.sdk;

import android.util.Log;

public class TrackingIO {
	private static final String TAG = "TrackingIO";
	public static String registeredAccount;
	public static String loggedInAccount;

	public static void setRegisterWithAccountID(String accountId) {
		registeredAccount = accountId;
		Log.d(TAG, "register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		loggedInAccount = accountId;
		Log.d(TAG, "login " + accountId);
	}
}
