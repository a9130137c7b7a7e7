package com.android.mk.gamesdk.api;

/**
 * Single callback signalling that the update check has finished.
 */
public interface OnCheckUpdateDoneListener {
	void checkDoneCallBack();
}
