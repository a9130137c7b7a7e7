/*
 * Prompt screen with two buttons, opened with an account extra. Cancel reports the current
 * MKUserInfo to the login listener as a successful login and then closes every activity tracked by
 * MDActivityManager. Start hides this screen and passes the account to MKCommplatform's
 * oneKeyBindPhone.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;

/**
 * 功能：ledu账号绑定提示界面
 * 
 */
public class MKLeduAccountBindActivity extends MKBaseActivity {

	private Context mContext;
	
	private Button mk_three_login_ledu_bind_cancel;
	private Button mk_three_login_ledu_bind_start;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "mk_three_login_ledu_bind_tip"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// mContext is set before initView because both click listeners read it.
		mContext = this;
		initView();
	}
	
	private void initView() {
		// Final so the start listener can capture it; it is null if the extra was not supplied.
		final String account = getIntent().getStringExtra("account");
		mk_three_login_ledu_bind_cancel = (Button) findViewById(MDResourceUtil.getId(this, "mk_three_login_ledu_bind_cancel"));
		mk_three_login_ledu_bind_start = (Button) findViewById(MDResourceUtil.getId(this, "mk_three_login_ledu_bind_start"));
		mk_three_login_ledu_bind_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
				// The listener is looked up through the application-context instance, while the
				// user info comes from this activity's instance; nothing is reported if no
				// listener is set.
				if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener() != null) {
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener().loginSuccess(userInfo);
				}
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});
		mk_three_login_ledu_bind_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides this screen before handing the account on.
				hide();
				MKCommplatform.getInstance(mContext).oneKeyBindPhone(account);
			}
		});
	} 
}
