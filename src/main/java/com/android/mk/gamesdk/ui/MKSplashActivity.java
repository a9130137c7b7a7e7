/*
 * Splash screen that fades in its layout and, when the animation ends, runs the app update check
 * provided a start-game listener is registered. Orientation is re-applied from the SDK settings on
 * each resume.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDVersionUpdateUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKSplashActivity extends MKBaseActivity {
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into a View instead of being set by id, so that the fade
		// animation can be started on its root.
		View view = View.inflate(this, MDResourceUtil.getLayout(this, "md_splash_activity"), null);
		setContentView(view);
		mContext = this;
		// 禁止键盘自动弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Fades from 30% to full opacity over 2000 ms. When it ends, the version check runs, then the
		// start-game listener receives this activity. Without a listener the splash simply stays on screen.
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(2 * 1000);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The start-game listener is read at the moment the animation ends, so it must be
				// registered before then for the update check to run.
				if(MKCommplatform.getInstance(MKSplashActivity.this).getStartGameListener() != null){
					new MDVersionUpdateUtil(MKSplashActivity.this).checkAppUpdate(true);
				}
			}
		});
		view.startAnimation(fadeIn);
	}
	
	@Override
	public void onResume() {
		// The sensor portrait or landscape orientation is chosen from the SDK settings before
		// super.onResume.
		if(MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
}
