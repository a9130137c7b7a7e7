/*
 * Besides the base behaviour, md_fcm_time is shown with the unit 分钟, so an extra of 45 shows
 * "45分钟", and a missing extra shows "0分钟". A single listener that calls finish() is shared by the
 * button and the close area. For type 1 the timed close does not call finish() here: a delayed
 * message goes to handler, which asks MDActivityManager to finish an activity.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;

/**
 * Tip screen that blocks the back key and shows md_fcm_time; its button and close end it. When
 * md_fcm_type is 1 it shows a fixed message and closes itself after 3 seconds.
 */
public class MKFcmTip2Activity extends MKBaseActivity {
	private Context mContext;
	private LinearLayout md_fcm_close_btn;
	private Button md_fcm_pay_warning_btn;
	private TextView md_fcm_pay_warning_msg;
	private TextView md_fcm_time_tv;
	private int md_fcm_time = 0;
	private int md_fcm_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_fcm_tip2"));
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mContext = this;
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		md_fcm_time = getIntent().getIntExtra("md_fcm_time", 0);
		// A missing extra reads as 0.
		md_fcm_type = getIntent().getIntExtra("md_fcm_type", 0);
		md_fcm_close_btn = (LinearLayout) findViewById(MDResourceUtil.getId(
				this, "md_close_btn"));

		md_fcm_pay_warning_btn = (Button) findViewById(MDResourceUtil.getId(
				this, "md_fcm_pay_warning_btn"));

		md_fcm_pay_warning_msg = (TextView) findViewById(MDResourceUtil.getId(
				this, "md_fcm_pay_warning_msg"));

		md_fcm_time_tv = (TextView)findViewById(MDResourceUtil.getId(this,
				"md_fcm_time_tv"));
		md_fcm_time_tv.setText(md_fcm_time + "分钟");

		View.OnClickListener close = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		md_fcm_pay_warning_btn.setOnClickListener(close);
		md_fcm_close_btn.setOnClickListener(close);

		// Only type 1 replaces the message and schedules the close; any other value leaves the
		// layout text in place and the screen stays up until a click.
		if (md_fcm_type == 1) {
			// 3秒钟后关闭当前界面
			handler.sendEmptyMessageDelayed(0, 3000);
			md_fcm_pay_warning_msg.setText(mContext.getResources().getString(
					MDResourceUtil.getString(mContext, "mk_fcm_tip_3")));
		}

	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread creating the activity,
	 * so handleMessage runs there; it ignores what the message holds.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MDActivityManager.getAppManager().finishActivity();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the screen can only be left through its button, the close
		// area or the timer; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
