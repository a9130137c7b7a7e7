/*
 * Base class for the SDK's screens: onCreate registers each instance with the MDActivityManager
 * stack and onDestroy removes it, so other screens' close buttons can finish every screen at once.
 * hide and show switch the root content view between INVISIBLE and VISIBLE, and onResume always
 * calls show, so a screen hidden before handing off to another step reappears when the user
 * returns.
 */
package com.android.mk.gamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.mk.gamesdk.util.MDActivityManager;

/**
 * 所有窗体的基类
 */
public class MKBaseActivity extends Activity {

	/**
	 * Static and shared by all subclasses, so it holds the class name of the most recently created
	 * screen.
	 */
	protected static String TAG = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		MDActivityManager.getAppManager().addActivity(this); // 添加Activity到堆栈
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MDActivityManager.getAppManager().removeActivity(this); // 将Activity从堆栈移除
	}

	@Override
	protected void onResume() {
		super.onResume();

		show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		close();
		super.onBackPressed();
	}

	protected void close() {
		finish();
	}

	protected void hide() {

		// Requires setContentView to have run so the content frame has a first child; a view set
		// to GONE is left untouched.
		int visibleValue = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0).getVisibility();
		if (visibleValue == View.VISIBLE) {
			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
					.setVisibility(View.INVISIBLE);
		}

	}

	protected void show() {
		if (((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
				.getVisibility() == View.INVISIBLE) {
			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
					.setVisibility(View.VISIBLE);
		}

	}

}
