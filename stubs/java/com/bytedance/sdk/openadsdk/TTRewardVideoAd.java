/*
 * Stand-in for the TT ads SDK (an ad service): a loaded reward video. Showing it calls onAdShow on
 * the main looper, and after VIDEO_MS of play onVideoComplete then onAdClose. While it plays, the
 * user may skip it: skip() (the user's tap; tests call it, finding the ad through getShowing())
 * calls onSkippedVideo then onAdClose instead.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
	public static final long VIDEO_MS = 15000;

	private static TTRewardVideoAd showing;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardAdInteractionListener listener;

	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			showing = null;
			listener.onVideoComplete();
			listener.onAdClose();
		}
	};

	TTRewardVideoAd() {
	}

	/** The ad now playing, or null. */
	public static TTRewardVideoAd getShowing() {
		return showing;
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	/** Its ads download no app, so the listener is never called. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showRewardVideoAd(Activity activity) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showing = TTRewardVideoAd.this;
				listener.onAdShow();
				handler.postDelayed(end, VIDEO_MS);
			}
		});
	}

	/** The user skips the video now playing. */
	public void skip() {
		if (showing != this) {
			return;
		}
		showing = null;
		handler.removeCallbacks(end);
		listener.onSkippedVideo();
		listener.onAdClose();
	}

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

		void onSkippedVideo();
	}
}
