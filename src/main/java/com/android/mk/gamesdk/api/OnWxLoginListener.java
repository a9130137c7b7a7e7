/*
 * Single no-argument callback for the WX login flow, carrying no data.
 */
package com.android.mk.gamesdk.api;

public interface OnWxLoginListener {
	void wxLoginCallBack();
}
