package com.android.mk.gamesdk.api;

import com.android.mk.gamesdk.entity.MKUserInfo;

/**
 * Callback for an account switch, with the result code and the new user.
 */
public interface OnSwitchAccountListener {
	/***
	 * 切换游戏平台账号返回的结果
	 * 
	 * @param code
	 * @param userInfo
	 *          切换后的账号
	 */
	void switchAccountCallBack(int code, MKUserInfo userInfo);
}
