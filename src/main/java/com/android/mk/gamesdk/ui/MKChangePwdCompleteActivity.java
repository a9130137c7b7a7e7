/*
 * Shows the final screen after a password change, with a single button that closes the SDK
 * screens. Each resume re-applies the portrait or sensor-landscape orientation from the SDK
 * settings.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKChangePwdCompleteActivity extends MKBaseActivity {
	private Context mContext;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this,
				"md_change_pwd_complete_activity"));

		mContext = this;
		btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext,
				"btn_submit"));
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls close() for this screen first, then finishes every activity tracked by
				// MDActivityManager, returning to the game.
				close();
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});

	}

	// 屏幕横竖屏切换
	@Override
	public void onResume() {
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings()
				.getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}
}
