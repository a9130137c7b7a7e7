package com.android.mk.gamesdk.api;

import com.android.mk.gamesdk.entity.MKOrderInfo;

/**
 * Callback for a platform payment, with result code and order.
 */
public interface OnPayDoneListener {
	/***
	 * 游戏平台支付返回的结果
	 * 
	 * @param code
	 * @param orderInfo
	 */
	void payDoneCallBack(int code, MKOrderInfo orderInfo);
}
