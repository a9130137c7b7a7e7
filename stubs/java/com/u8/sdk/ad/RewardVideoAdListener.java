/* Stand-in for the U8 SDK framework: reward video listener. */
package com.u8.sdk.ad;

public interface RewardVideoAdListener {
	void onRequestADFail(int code);

	void onRequestADSuccess();

	void onRewardVideoAdClose();

	void onRewardVideoAdComplete();

	void onRewardVideoAdSkipped();
}
