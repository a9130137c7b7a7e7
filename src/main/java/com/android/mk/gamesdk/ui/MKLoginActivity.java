/*
 * Shows the account-and-password login screen and hands a successful server reply to the shared
 * platform object. onCreate blanks the stored password on the platform's user info, then runs
 * findViews, initViews and setListeners in that order, because each step uses fields set by the
 * one before. A submit click trims both fields, checks them and posts an account login request;
 * the raw response goes to the platform's parseUserInfoData. Each onResume reapplies the screen
 * orientation from the SDK settings.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDAccountLoginMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
 * Class: MKLoginActivity(登录activity)
 */
public class MKLoginActivity extends MKBaseActivity implements View.OnClickListener {

	/**
	 * Close is hidden in findViews but still gets this activity as its listener; close and back
	 * both lead to close().
	 */
	private ImageView btn_back, btn_close;
	private LinearLayout layout_login_tryplay;

	private EditText et_account;// 账户
	private EditText et_account_passwd;// 密码
	private TextView tv_forget_passwd;// 忘记密码
	// 用于判断是否隐藏密码
	private boolean is_hide_passwd = true;
	/** 隐藏密码的按钮 **/
	private ImageView btn_hide_passwd;

	private Button btn_account_login_submit;
	private TextView tv_account_reg_btn;// 免费注册
	private TextView tv_title;

	private Context mContext;// 上下文

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, like every view id and string below, is looked up by name through
		// MDResourceUtil.
		setContentView(MDResourceUtil.getLayout(this, "md_user_login"));

		// Keeps the soft keyboard hidden when the screen opens, even though the account field can
		// take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Blanks the password on the platform's shared user info each time this screen is created,
		// before any login attempt.
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().setPassword("");

		// initViews searches inside layout_login_tryplay and sets tv_title, both found in
		// findViews, and setListeners uses widgets found in initViews; reordering these calls
		// gives a NullPointerException.
		findViews();
		initViews();
		setListeners();
	}

	private LinearLayout layout_titlebar;

	/**
	 * 关联控件视图
	 */
	private void findViews() {
		// mContext must be set here, before any toast or resource lookup that uses it.
		mContext = this;

		layout_login_tryplay = (LinearLayout) this
				.findViewById(MDResourceUtil.getId(
						MKLoginActivity.this, "layout_login_tryplay"));
		layout_titlebar = (LinearLayout) this.findViewById(MDResourceUtil
				.getId(this, "md_titlebar"));
		// The title is looked up inside the title bar layout, not across the whole window.
		tv_title = (TextView) layout_titlebar.findViewById(MDResourceUtil
				.getId(this, "md_title"));

		// 窗口标题栏
		btn_close = (ImageView) this.findViewById(MDResourceUtil.getId(
				MKLoginActivity.this, "md_close_btn"));
		btn_back = (ImageView) this.findViewById(MDResourceUtil.getId(
				MKLoginActivity.this, "md_back_btn"));

		btn_close.setVisibility(View.GONE);

	}

	/**
	 * 监听事件
	 */
	private void setListeners() {
		tv_forget_passwd.setOnClickListener(this);
		btn_account_login_submit.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Any orientation value other than SCREEN_PORTRAIT gives sensor landscape; it is set
		// before super.onResume on every resume.
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings()
				.getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// 用户登录
		et_account = (EditText) layout_login_tryplay.findViewById(MDResourceUtil
				.getId(this, "et_account"));
		et_account_passwd = (EditText) layout_login_tryplay
				.findViewById(MDResourceUtil.getId(this,
						"et_account_passwd"));
		tv_forget_passwd = (TextView) layout_login_tryplay
				.findViewById(MDResourceUtil.getId(this,
						"tv_forget_passwd"));
		btn_account_login_submit = (Button) layout_login_tryplay
				.findViewById(MDResourceUtil.getId(this,
						"btn_account_login_submit"));

		tv_account_reg_btn = (TextView) layout_login_tryplay
				.findViewById(MDResourceUtil.getId(this,
						"tv_account_reg_btn"));
		btn_hide_passwd = (ImageView) layout_login_tryplay
				.findViewById(MDResourceUtil.getId(this,
						"btn_hide_passwd"));
		// 密码隐藏
		et_account_passwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// 标题
		tv_title.setText(MDResourceUtil.getString("maodou_gamecenter"));

		// 隐藏密码的事件
		btn_hide_passwd.setOnClickListener(new View.OnClickListener() {
			// is_hide_passwd starts true to match the password transformation set above, so the
			// first click switches to plain text.
			@Override
			public void onClick(View v) {
				// 切换标志，标志为true时隐藏密码，否则显示明文密码
				is_hide_passwd = !is_hide_passwd;
				if (is_hide_passwd) {
					btn_hide_passwd.setBackgroundResource(MDResourceUtil
							.getDrawable("md_input_hide"));
					// 设置暗文密码
					et_account_passwd
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				} else {
					btn_hide_passwd.setBackgroundResource(MDResourceUtil
							.getDrawable("md_input_show"));
					// 设置明文密码
					et_account_passwd
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				}
				// Redraws the field so the new transformation shows at once.
				et_account_passwd.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = et_account_passwd.getText();
				// Moves the cursor after the last character, e.g. to position 6 for a
				// six-character password, so the user keeps typing at the end.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		// 注册
		tv_account_reg_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration is handed to the platform singleton; this screen is left open.
				MKCommplatform.getInstance(
						MKGameSdkApplication.getApplication()).Register();
			}
		});
	}

	/**
	 * Set from the fields on each valid submit click and read by accountLogin.
	 */
	private String account;
	private String password;

	@Override
	public void onClick(View v) {
		// Compares the clicked view's id with each bound widget's id; a click from any other view
		// does nothing.
		int id = v.getId();
		if (id == tv_forget_passwd.getId()) {
			MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
					.forgetPasswd();
			hide();
		} else if (id == btn_close.getId() || id == btn_back.getId()) {
			close();
		} else if (id == btn_account_login_submit.getId()) {
			// The submit is ignored while isFastDoubleClick returns true.
			if (!MDCommonUtil.isFastDoubleClick()) {
				// Both values are trimmed, so whitespace-only input such as "   " counts as empty
				// and gets the matching toast.
				account = et_account.getText().toString().trim();
				password = et_account_passwd.getText().toString().trim();
				// The account is checked first, so one click shows at most one toast.
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(
							mContext,
							getResources().getString(
									MDResourceUtil.getString(mContext,
											"username_cantempty_tips")),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(
							mContext,
							getResources().getString(
									MDResourceUtil.getString(mContext,
											"password_cantempty_tips")),
							Toast.LENGTH_SHORT).show();
				} else {
					accountLogin();
				}
			}
		}
	}

	private void accountLogin() {
		// A new request object is built for each submit, with both fields set before post.
		MDAccountLoginMethod m = new MDAccountLoginMethod();
		m.platform_user_name = account;
		m.password = password;
		m.post(new MDLoadingHandler(this) {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                parseLoginData(content);

            }

            @Override
            public void onFailure(Throwable error) {
            	// The network-failure toast is shown before the base handler's own failure
            	// handling runs.
            	Toast.makeText(
    					mContext,
    					getResources().getString(
    							MDResourceUtil.getString(mContext,
    									"network_cannot_connect")),
    					Toast.LENGTH_SHORT).show();
                super.onFailure(error);
            }
        });
	}

	/**
	 * 解析登录接口返回的数据
	 * 
	 * @param content
	 */
	private void parseLoginData(String content) {
		// The whole response is passed on with the flag true; this screen does no checking of its
		// own on the result.
		MKCommplatform.getInstance(mContext).parseUserInfoData(mContext, content, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
