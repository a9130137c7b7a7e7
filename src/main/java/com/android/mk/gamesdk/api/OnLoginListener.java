package com.android.mk.gamesdk.api;

import com.android.mk.gamesdk.entity.MKUserInfo;

/**
 * Login callbacks: failure, plain success, or success after switching accounts, carrying user
 * info.
 */
public interface OnLoginListener {
	void loginFail();

	void loginSuccess(MKUserInfo userInfo);

	void switchAccountloginSuccess(MKUserInfo userInfo);

}
