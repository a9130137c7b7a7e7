/*
 * Callback for WX share outcomes: success, cancellation or failure.
 */
package com.android.mk.gamesdk.api;

public interface MKWXShareStatesListener {
	void wxShareSuccess();

	void wxShareCancel();

	void wxShareFail();
}
