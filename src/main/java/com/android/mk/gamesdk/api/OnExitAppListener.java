package com.android.mk.gamesdk.api;

/**
 * Single no-argument callback for the app exit flow, carrying no data.
 */
public interface OnExitAppListener {
	void exitAppCallBack();
}
