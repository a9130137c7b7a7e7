/*
 * Callback for pay with no binding; it receives a Context and the MKOrderInfo.
 */
package com.android.mk.gamesdk.api;

import android.content.Context;

import com.android.mk.gamesdk.entity.MKOrderInfo;

public interface OnPayNoBindListener {
	void payNoBindCallBack(Context ct, MKOrderInfo orderInfo);

}
