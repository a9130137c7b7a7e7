/*
 * Callback receiving a boolean that tells whether the toolbar should be shown.
 */
package com.android.mk.gamesdk.api;

public interface OnRecordCoverListener {
	void recordCoverCallBack(boolean showToolbar);
}
