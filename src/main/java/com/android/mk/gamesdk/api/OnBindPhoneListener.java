package com.android.mk.gamesdk.api;

/**
 * Callback reporting whether binding a phone succeeded or failed.
 */
public interface OnBindPhoneListener {
	void bindSuccess();
	void bindFail();
}
