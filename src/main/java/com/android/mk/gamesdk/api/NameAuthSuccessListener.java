/*
 * Callback invoked after name authentication succeeds, passing an int idcard value.
 */
package com.android.mk.gamesdk.api;

public interface NameAuthSuccessListener {
	void nameAuthSuccessCallBack(int idcard);
}
