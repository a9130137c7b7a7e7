/*
 * Stand-in for the TT ads SDK (an ad service): loads a reward video for a slot and answers on the
 * main looper. A slot without a code id fails through onError; otherwise the ad is loaded, then
 * cached (both cached callbacks, the one-argument one last).
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
	public static final int ERROR_CODE_ID = 40006;

	public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String codeId = adSlot.getCodeId();
				if (codeId == null || codeId.length() == 0) {
					listener.onError(ERROR_CODE_ID, "code id is empty");
					return;
				}
				TTRewardVideoAd ad = new TTRewardVideoAd();
				listener.onRewardVideoAdLoad(ad);
				listener.onRewardVideoCached();
				listener.onRewardVideoCached(ad);
			}
		});
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();

		void onRewardVideoCached(TTRewardVideoAd ad);
	}
}
