/*
 * Single no-argument callback, so implementers receive no data with the event.
 */
package com.android.mk.gamesdk.api;

public interface OnTryPlayListener {
	/**
	 * 试玩调用
	 * 
	 */
	public void tryPlayCallBack();
}
