/*
 * Callback for QQ share outcomes: success, cancellation or failure.
 */
package com.android.mk.gamesdk.api;

public interface MKQQShareStatesListener {
	void QQShareSuccess();

	void QQShareCancel();

	void QQShareFail();
}
