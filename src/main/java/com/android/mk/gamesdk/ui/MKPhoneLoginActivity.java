/*
 * Lets the player sign in with a phone number. onCreate clears the stored password, then
 * findViews, initViews and setListeners bind the layout, and onClick sends each tap to an
 * MKCommplatform action. A watcher on the phone field enables the next button only while the field
 * holds text. Tapping that button trims the text, checks it with judgePhoneNumber and, if it
 * passes, requests a code. The isSwitchAccount extra, read once in findViews, decides whether
 * going back reopens the register-and-login screen, and the back button stays visible only when
 * MKCommplatform reports getIsGetPhoneNumber as true.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKPhoneLoginActivity extends MKBaseActivity implements View.OnClickListener {

	private Button btn_phone_login_next;
	private EditText phone_et;

	private Context mContext;
	private String phoneNumber;
	private LinearLayout btn_back, btn_close;
	private TextView mk_user_app_privacy_tx1, mk_user_app_privacy_tx3;
	private LinearLayout mk_three_login_tourist_ll;
	/**
	 * Boxed flag filled from the intent extra, false when the extra is absent; only the
	 * back-button branch of onClick reads it.
	 */
	private Boolean isSwitchAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "mk_other_phone_login_activity"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The stored user password is set to an empty string on every creation, before any view is
		// bound, through the MKCommplatform instance obtained with the application context.
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().setPassword("");
		findViews();
		initViews();
		// Order matters: setListeners uses btn_phone_login_next, which initViews assigns, so
		// calling it first would dereference null.
		setListeners();
	}

	private void findViews() {
		mContext = this;
		isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
		mk_three_login_tourist_ll = findViewById(MDResourceUtil.getId(this, "mk_three_login_tourist_ll"));
		btn_close = findViewById(MDResourceUtil.getId(this, "md_close_btn"));
		btn_back = findViewById(MDResourceUtil.getId(this, "md_back_btn"));
		mk_user_app_privacy_tx1 = findViewById(MDResourceUtil.getId(this, "mk_user_app_privacy_tx1"));
		mk_user_app_privacy_tx3 = findViewById(MDResourceUtil.getId(this, "mk_user_app_privacy_tx3"));

		// When the platform reports false the back button is set to GONE, though setListeners
		// still attaches its click handler.
		if (!MKCommplatform.getInstance(mContext).getIsGetPhoneNumber()) {
			btn_back.setVisibility(View.GONE);
		}
	}

	private void setListeners() {

		btn_phone_login_next.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		mk_three_login_tourist_ll.setOnClickListener(this);
		mk_user_app_privacy_tx3.setOnClickListener(this);
		mk_user_app_privacy_tx1.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// The orientation is set on every resume, before super, so a setting changed elsewhere is
		// applied when the user returns.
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

	private void initViews() {

		phone_et = findViewById(MDResourceUtil.getId(this, "phone_et"));
		btn_phone_login_next = findViewById(MDResourceUtil.getId(this, "btn_phone_login_next"));
		// The number input class only shapes the keyboard; judgePhoneNumber still checks the text
		// on submit.
		phone_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Starts disabled because the field starts empty; the watcher below enables it on the
		// first character typed.
		btn_phone_login_next.setEnabled(false);
		// 电话号码输入监听
		phone_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Tests the untrimmed length, so any character, even a space, enables the button;
				// trimming happens only on click. The background switches between two selector
				// drawables to match the enabled state.
				if (s.toString().length() > 0) {
					btn_phone_login_next.setEnabled(true);
					btn_phone_login_next.setBackgroundResource(MDResourceUtil.getDrawable("md_btn1_selector"));
				} else {
					btn_phone_login_next.setEnabled(false);
					btn_phone_login_next.setBackgroundResource(MDResourceUtil.getDrawable("md_btn5_selector"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Branches compare view ids, so each clickable view needs its own id in the layout for the
		// right branch to run.
		int vid = v.getId();
		if (vid == btn_close.getId()) {
			// Ends every activity tracked by MDActivityManager, not just this screen.
			MDActivityManager.getAppManager().finishAllActivity();
		} else if (vid == btn_back.getId()) {
			close();
			// Outside the account-switch flow, going back opens the register-and-login screen
			// after close(); during a switch it only closes.
			if (!isSwitchAccount) {
				MKCommplatform.getInstance(mContext).registerAndLoginActivity();
			}
		} else if (vid == btn_phone_login_next.getId()) {
			// Taps that MDCommonUtil.isFastDoubleClick flags are ignored, so a quick double tap
			// sends one code request.
			if (!MDCommonUtil.isFastDoubleClick()) {
				phoneNumber = phone_et.getText().toString().trim();
				if (judgePhoneNumber()) {
					MKCommplatform.getInstance(mContext).goGetCode(phoneNumber, "1", "");
					// hide() runs only after a valid number has gone to goGetCode; an invalid
					// number leaves the screen up with the error toast.
					hide();
				}
			}
		} else if (vid == mk_user_app_privacy_tx1.getId()) {
			MKCommplatform.getInstance(mContext).goUserAgreementAccount(
					getResources()
							.getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_title")),
					getResources()
							.getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_url")));
		} else if (vid == mk_user_app_privacy_tx3.getId()) {
			MKCommplatform.getInstance(mContext).goUserAgreementAccount(getResources().getString(
					MDResourceUtil.getString(mContext, "mk_user_app_privacy_title1")), getResources()
					.getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_url1")));
		} else if (vid == mk_three_login_tourist_ll.getId()) {
			// Tourist login hides this screen and starts at once, without looking at the phone
			// field.
			hide();
			MKCommplatform.getInstance(mContext).touristLogin();
		}

	}

	/**
	 * Returns true only for exactly eleven digits whose first digit is 1, because String.matches
	 * must match the whole string. For example, "12345678901" passes, while "1234567890" (ten
	 * digits) and "22345678901" fail. Any failure shows the error toast and returns false.
	 */
	private boolean judgePhoneNumber() {
		String regexNumber = "[1]\\d{10}";
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(regexNumber)) {
			return true;
		} else {
			MKCommplatform.getInstance(mContext).mkToast(mContext, mContext.getResources()
					.getString(MDResourceUtil.getString(mContext, "mk_bind_phone_phonenumber_error")))
					.show();
			return false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
