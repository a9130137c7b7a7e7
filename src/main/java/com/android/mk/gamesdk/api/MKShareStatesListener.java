/*
 * Callback reporting a share's outcome: success, cancellation or failure.
 */
package com.android.mk.gamesdk.api;

public interface MKShareStatesListener {
	void shareSuccess();

	void shareCancel();

	void shareFail();
}
