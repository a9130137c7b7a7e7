/*
 * Hands the implementer a Context through its only method, startGameCallBack.
 */
package com.android.mk.gamesdk.api;

import android.content.Context;

public interface OnStartGameListener {
	/**
	 * 开始游戏调用
	 * 
	 */
	public void startGameCallBack(Context mContext);
}
