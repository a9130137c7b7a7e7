/*
 * Shows one of several tip panels in a single activity, chosen by the integer "action" intent
 * extra. initViews makes the matching panel visible and sets the title and back or close buttons;
 * every other panel keeps the visibility its layout gives it. setListeners wires every button,
 * whichever panel is showing. Most buttons just close the dialog, while some first call
 * MKCommplatform to log in again, bind a phone or change real-name info, or fire a registered
 * listener. For the one-key-register case, the rendered screen, including the credentials shown on
 * it, is written as a PNG to external storage.
 */
package com.android.mk.gamesdk.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 提示框
 *
 */
public class MKTipsDialog extends MKBaseActivity {

	/**
	 * 标题栏
	 */
	private LinearLayout md_titlebar;

	/**
	 * 绑定手机布局
	 */
	private LinearLayout md_bind_layout;

	/**
	 * 更新功能节点关闭或者预计开服布局
	 */
	private LinearLayout md_update_layout;
	
	/**
	 * 用户异地登录布局
	 */
	private LinearLayout md_login_layout;

	/**
	 * 用户未登录布局
	 */
	private LinearLayout md_need_login_layout;

	/**
	 * 游戏协议布局
	 */
	private LinearLayout md_agreement_layout;

	/**
	 * 取消/确认按钮布局
	 */
	private LinearLayout md_tryplay_tip_layout;

	/**
	 * 取消/前往绑定按钮布局
	 */
	private LinearLayout md_tryplay_bind_tip_layout;

	/**
	 * 暂不/前往实名按钮布局
	 */
	private LinearLayout md_realinfo_tip_layout;

	/**
	 * 设置密码按钮布局
	 */
	private LinearLayout md_set_passwd_layout;
	
	/**
	 * 一键注册展示用户名密码
	 */
	private LinearLayout md_one_key_register;
	
	/**
	 * 标题
	 */
	private TextView md_title;

	/**
	 * 返回按钮
	 */
	private ImageView md_back_btn;

	/**
	 * 关闭按钮
	 */
	private ImageView md_close_btn;

	/**
	 * 绑定按钮
	 */
	private Button md_btn_tips_bind;

	/**
	 * 重新登录按钮
	 */
	private Button md_btn_tips_retry;

	/**
	 * 未登录时的去登录按钮
	 */
	private Button md_btn_tips_need_login;

	/**
	 * 游戏协议内容控件
	 */
	private TextView md_tv_agreement;

	/**
	 * 同意游戏协议按钮
	 */
	private Button md_btn_agreement;

	/**
	 * 设置密码按钮
	 */
	private Button md_btn_tips_set_passwd;
	
	/**
	 * 试玩取消按钮
	 */
	private TextView md_tv_cancel_tryplay;

	/**
	 * 试玩确认按钮
	 */
	private TextView md_tv_confirm_tryplay;

	/**
	 * 试玩取消按钮（绑定手机）
	 */
	private TextView md_tv_cancel_tryplay_bind;

	/**
	 * 试玩确认按钮（绑定手机）
	 */
	private TextView md_tv_confirm_tryplay_bind;

	/**
	 * 取消实名
	 */
	private TextView md_tv_cancel_realinfo;

	/**
	 * 确认实名
	 */
	private TextView md_tv_confirm_realinfo;
	
	/**
	 * 一键注册提示内容
	 */
	private TextView md_tv_one_key_register_tip;
	
	/**
	 * 一键注册提示完成
	 */
	private Button md_btn_one_key_register_tip;
	
	/**
	 * 未绑定手机时支付
	 */
	private boolean isPayNoBind = false;
	
	/**
	 * 点击取消/确认覆盖记录
	 */
	private boolean isRecordCover = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The md_tips_dialog layout holds every panel; initViews decides which one the user sees.
		setContentView(MDResourceUtil.getLayout(this, "md_tips_dialog"));
		// The order matters: initViews and setListeners both dereference the fields that findViews
		// assigns, so it must run first.
		findViews();
		initViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		// The orientation requested in the SDK settings is applied before super.onResume on every
		// resume, as in the other SDK screens.
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	/**
	 * Resolves each view by its resource name through MDResourceUtil. The title and the back and
	 * close icons are looked up inside md_titlebar, so that bar must contain them. The retry
	 * button is resolved from the id named md_btn_tips_login.
	 */
	private void findViews() {
		/**
		 * 标题栏
		 */
		md_titlebar = (LinearLayout) findViewById(MDResourceUtil.getId("md_titlebar"));

		/**
		 * 绑定手机布局
		 */
		md_bind_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_bind_layout"));

		/*
		 * 更新功能节点关闭或者预计开服布局
		 */
		md_update_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_update_layout"));

		/*
		 * 用户异地登录布局
		 */
		md_login_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_login_layout"));

		/*
		 * 用户未登录布局
		 */
		md_need_login_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_need_login_layout"));

		/**
		 * 游戏协议布局
		 */
		md_agreement_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_agreement_layout"));

		/**
		 * 取消/确认按钮布局
		 */
		md_tryplay_tip_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_tryplay_tip_layout"));

		/**
		 * 取消/前往绑定按钮布局
		 */
		md_tryplay_bind_tip_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_tryplay_bind_tip_layout"));

		/**
		 * 暂不/前往实名按钮布局
		 */
		md_realinfo_tip_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_realinfo_tip_layout"));

		/**
		 * 设置密码按钮布局
		 */
		md_set_passwd_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_set_passwd_layout"));

		/**
		 * 一键注册展示用户名密码
		 */
		md_one_key_register = (LinearLayout) findViewById(MDResourceUtil.getId("md_one_key_register"));
		
		/**
		 * 标题
		 */
		md_title = (TextView) md_titlebar.findViewById(MDResourceUtil.getId("md_title"));

		/**
		 * 返回按钮
		 */
		md_back_btn = (ImageView) md_titlebar.findViewById(MDResourceUtil.getId("md_back_btn"));

		/**
		 * 关闭按钮
		 */
		md_close_btn = (ImageView) md_titlebar.findViewById(MDResourceUtil.getId("md_close_btn"));

		/**
		 * 绑定按钮
		 */
		md_btn_tips_bind = (Button) findViewById(MDResourceUtil.getId("md_btn_tips_bind"));

		/**
		 * 重新登录按钮
		 */
		md_btn_tips_retry = (Button) findViewById(MDResourceUtil.getId("md_btn_tips_login"));

		/**
		 * 未登录时的去登录按钮
		 */
		md_btn_tips_need_login = (Button) findViewById(MDResourceUtil.getId("md_btn_tips_need_login"));

		/**
		 * 游戏协议内容控件
		 */
		md_tv_agreement = (TextView) findViewById(MDResourceUtil.getId("md_tv_agreement"));

		/**
		 * 同意游戏协议按钮
		 */
		md_btn_agreement = (Button) findViewById(MDResourceUtil.getId("md_btn_agreement"));

		/**
		 * 设置密码按钮
		 */
		md_btn_tips_set_passwd = (Button) findViewById(MDResourceUtil.getId("md_btn_tips_set_passwd"));
		
		/**
		 * 试玩取消按钮
		 */
		md_tv_cancel_tryplay = (TextView) findViewById(MDResourceUtil.getId("md_tv_cancel_tryplay"));

		/**
		 * 试玩确认按钮
		 */
		md_tv_confirm_tryplay = (TextView) findViewById(MDResourceUtil.getId("md_tv_confirm_tryplay"));

		/**
		 * 试玩取消按钮（绑定手机）
		 */
		md_tv_cancel_tryplay_bind = (TextView) findViewById(MDResourceUtil.getId("md_tv_cancel_tryplay_bind"));

		/**
		 * 试玩确认按钮（绑定手机）
		 */
		md_tv_confirm_tryplay_bind = (TextView) findViewById(MDResourceUtil.getId("md_tv_confirm_tryplay_bind"));

		/**
		 * 取消实名
		 */
		md_tv_cancel_realinfo = (TextView) findViewById(MDResourceUtil.getId("md_tv_cancel_realinfo"));

		/**
		 * 确认实名
		 */
		md_tv_confirm_realinfo = (TextView) findViewById(MDResourceUtil.getId("md_tv_confirm_realinfo"));
		
		/**
		 * 一键注册提示内容
		 */
		md_tv_one_key_register_tip = (TextView) findViewById(MDResourceUtil.getId("md_tv_one_key_register_tip"));
		
		/**
		 * 一键注册提示确定
		 */
		md_btn_one_key_register_tip = (Button) findViewById(MDResourceUtil.getId("md_btn_one_key_register_tip"));
	}

	private void initViews() {
		// With no extra, the action is 0, which falls to the default branch, so no panel is made
		// visible.
		int action = getIntent().getIntExtra("action", 0);
		switch (action) {
		// Only the update panel is shown; the title and the back and close icons keep their layout
		// state.
		case 1:
			md_update_layout.setVisibility(View.VISIBLE);
			break;
		case MKConstants.ACTION_PAY:
			// Reads the login state from the singleton, reached through the application context. A
			// logged-out user sees the need-login panel. A logged-in user sees the bind panel, and
			// isPayNoBind is set so that tapping close later fires the pay-without-bind callback.
			MKUserInfo userInfo = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo();
			if (!userInfo.isLogin()) {
				md_need_login_layout.setVisibility(View.VISIBLE);
				md_title.setText(MDResourceUtil.getString("tips"));
				md_back_btn.setVisibility(View.INVISIBLE);
			} else {
				isPayNoBind = true;
				md_bind_layout.setVisibility(View.VISIBLE);
				md_title.setText(MDResourceUtil.getString("tips"));
				md_back_btn.setVisibility(View.INVISIBLE);
			}
			break;
		case MKConstants.ACTION_LOGIN_FAILED:
			md_login_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("tips"));
			md_back_btn.setVisibility(View.INVISIBLE);
			break;
		case MKConstants.ACTION_AGREEMENT:
			md_agreement_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("agreement3"));
			String agreement_content = getString(MDResourceUtil.getString("agreement_content"));
			md_back_btn.setVisibility(View.INVISIBLE);
			// The agreement text is a string resource that is rendered as HTML, so markup in it
			// becomes styled text.
			md_tv_agreement.setText(Html.fromHtml(agreement_content));
			break;
		// Reuses the agreement panel with a different title and plain text, so its agreement
		// button simply closes the dialog.
		case MKConstants.ACTION_AIYOU_TIPS:
			md_agreement_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("ld_coin_tips_title"));
			md_tv_agreement.setText(MDResourceUtil.getString("ld_coin_tips"));
			md_back_btn.setVisibility(View.INVISIBLE);
			break;
		// Both the back and close icons are hidden, so the dialog can only be left through the
		// panel's own cancel or confirm buttons; the next three cases do the same.
		case MKConstants.ACTION_TRYPLAY:
			md_tryplay_tip_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("tips"));
			md_back_btn.setVisibility(View.INVISIBLE);
			md_close_btn.setVisibility(View.INVISIBLE);
			break;
		case MKConstants.ACTION_TRYPLAY_BIND:
			md_tryplay_bind_tip_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("tips"));
			md_back_btn.setVisibility(View.INVISIBLE);
			md_close_btn.setVisibility(View.INVISIBLE);
			break;
		case MKConstants.ACTION_REALINFO:
			md_realinfo_tip_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("tips"));
			md_back_btn.setVisibility(View.INVISIBLE);
			md_close_btn.setVisibility(View.INVISIBLE);
			break;
		case 29:
			md_set_passwd_layout.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("tips"));
			md_back_btn.setVisibility(View.INVISIBLE);
			md_close_btn.setVisibility(View.INVISIBLE);
			break;
		// The platform user name and password are read from the current user info and shown in the
		// tip text. The back and close icons are set to GONE, so only the confirm button closes
		// the dialog.
		case MKConstants.ACTION_ONE_KEY_REGISTER:
			md_one_key_register.setVisibility(View.VISIBLE);
			md_title.setText(MDResourceUtil.getString("tips"));
			String userName = MKCommplatform.getInstance(MKTipsDialog.this).getUserInfo().getPlatformUserName();
			String password = MKCommplatform.getInstance(MKTipsDialog.this).getUserInfo().getPassword();
			md_tv_one_key_register_tip.setText("用户名密码已经截图保存，为保障账号安全建议及时绑定手机。\n用户名："+userName+"\n密码："+password);
			md_back_btn.setVisibility(View.GONE);
			md_close_btn.setVisibility(View.GONE);
			// Called from onCreate, before the window has been laid out, which is why screenshot
			// measures and lays out the decor view itself.
			screenshot();
			break;
		default:
			break;
		}

	}

	private void setListeners() {
		md_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first and the callbacks run afterward. The pay-without-bind
				// callback receives the platform's otherContext and its pending order info.
				MKTipsDialog.this.close();
				if (isPayNoBind) {
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getPayNoBindListener()
						.payNoBindCallBack(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).otherContext, MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOtherOrderInfo());
				}
				if (isRecordCover) {
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getRecordCoverListener().recordCoverCallBack(false);
				}
			}
		});

		this.md_btn_tips_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});

		this.md_btn_tips_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新登录
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).goLogin(MKTipsDialog.this);
				MKTipsDialog.this.close();
			}
		});

		this.md_btn_tips_need_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新登录
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).goLogin(MKTipsDialog.this);
				MKTipsDialog.this.close();
			}
		});

		this.md_btn_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});

		/**
		 * 取消试玩
		 */
		md_tv_cancel_tryplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});

		/**
		 * 确认取消试玩
		 */
		md_tv_confirm_tryplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, then the platform's try-play listener is called; the
				// call assumes a listener has been registered.
				MKTipsDialog.this.close();
				//回调
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getTryPlayListener().tryPlayCallBack();
			}
		});

		/**
		 * 取消试玩（绑定手机）
		 */
		md_tv_cancel_tryplay_bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});

		/**
		 * 确认取消试玩（绑定手机）
		 */
		md_tv_confirm_tryplay_bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The platform's bind flow is started before this dialog closes.
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).setBind();
				MKTipsDialog.this.close();
			}
		});

		/**
		 * 取消实名
		 */
		md_tv_cancel_realinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});

		/**
		 * 确认实名
		 */
		md_tv_confirm_realinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The real-name change flow is started before this dialog closes.
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).changeRealInfo();
				MKTipsDialog.this.close();
			}
		});
		
		/**
		 * 取消设置密码
		 */
		this.md_btn_tips_set_passwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});
		
		this.md_btn_one_key_register_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKTipsDialog.this.close();
			}
		});

	}
	
	/**
	 * Renders the decor view to a bitmap and saves it as a PNG. Measuring with UNSPECIFIED and
	 * size 0 lets the view take its natural size, and the layout call places it at the origin. If
	 * the drawing cache yields no bitmap, nothing is written.
	 */
	private void screenshot() {
		View view = getWindow().getDecorView();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		if (bmp != null) {
			try {
				// 图片文件路径
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				// The file is placed in the root of external storage, named by the current time in
				// milliseconds with a .png suffix, so each screenshot gets a new name.
				String filePath = sdCardPath + File.separator + System.currentTimeMillis() + ".png";

				File file = new File(filePath);
				FileOutputStream os = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				// Any exception while writing is swallowed, so a failed save never stops the
				// dialog from showing.
				os.close();
			} catch (Exception e) {
			}
		}
	}

}
