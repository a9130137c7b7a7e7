package com.android.mk.gamesdk.api;

import com.android.mk.gamesdk.entity.MKUserInfo;

/**
 * Callback receiving the MKUserInfo of the account once login is done.
 */
public interface OnLoginDoneListener {
	void LoginDoneCallBack(MKUserInfo userInfo);
}
