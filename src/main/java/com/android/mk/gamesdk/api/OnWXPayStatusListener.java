/*
 * Callback for a WX payment ending in success, cancellation or failure.
 */
package com.android.mk.gamesdk.api;

public interface OnWXPayStatusListener {
	void onWXPaySuccess();

	void onWXPayCancel();

	void onWXPayFail();

}
