/*
 * Phone-number sign-in screen with an extra third-party entry. onCreate clears the stored
 * password, then findViews, initViews and setListeners bind the views in that order, and onClick
 * sends each tap to MKCommplatform. A text watcher enables the next button only while the phone
 * field holds text. Tapping the button trims the number, validates it with judgePhoneNumber and
 * requests a code. The tourist and ledu rows hide this screen and hand control to their own login
 * paths. The isSwitchAccount extra decides whether going back reopens the register-and-login
 * screen.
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

public class MKPhoneLoginRxsgfkActivity extends MKBaseActivity implements View.OnClickListener {

	private Button btn_phone_login_next;
	private EditText phone_et;
	
	private Context mContext;
	private String phoneNumber;
	private LinearLayout btn_back, btn_close;
	private TextView mk_user_app_privacy_tx1 , mk_user_app_privacy_tx3;
	/**
	 * Both rows are looked up by id in findViews, so the layout must contain each one or
	 * setListeners will dereference null.
	 */
	private LinearLayout mk_three_login_ledu_ll ,  mk_three_login_tourist_ll ;
	/**
	 * Filled from the intent extra, false when it is absent; only the back-button branch reads it.
	 */
	private Boolean isSwitchAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "mk_other_phone_login_activity"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Resets the stored user password to an empty string on every creation, before any view is
		// bound, using the MKCommplatform instance for the application context.
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().setPassword("");
		findViews();
		initViews();
		// setListeners must come after initViews, which assigns btn_phone_login_next; reversed,
		// the first call would dereference null.
		setListeners();
	}

	private void findViews() {
		mContext = this;
		isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
		mk_three_login_ledu_ll =  findViewById(MDResourceUtil.getId(this, "mk_three_login_ledu_ll"));
		mk_three_login_tourist_ll =  findViewById(MDResourceUtil.getId(this, "mk_three_login_tourist_ll"));
		btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_close_btn"));
		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_back_btn"));
		mk_user_app_privacy_tx1 = (TextView) findViewById(MDResourceUtil.getId(this, "mk_user_app_privacy_tx1"));
		mk_user_app_privacy_tx3 = (TextView) findViewById(MDResourceUtil.getId(this, "mk_user_app_privacy_tx3"));
		
		// When the platform reports false the back button is set to GONE, yet it still gets a
		// click handler in setListeners.
		if(!MKCommplatform.getInstance(mContext).getIsGetPhoneNumber()){
			btn_back.setVisibility(View.GONE);
		}
	}
	
	private void setListeners() {
		btn_phone_login_next.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		mk_three_login_tourist_ll.setOnClickListener(this);
		mk_three_login_ledu_ll.setOnClickListener(this);
		mk_user_app_privacy_tx3.setOnClickListener(this);
		mk_user_app_privacy_tx1.setOnClickListener(this);
		}
	
	@Override
	public void onResume() {
		// The orientation is applied before super.onResume on each resume.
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
		
		phone_et = (EditText) findViewById(MDResourceUtil.getId(this, "phone_et"));
		btn_phone_login_next = (Button) findViewById(MDResourceUtil.getId(this, "btn_phone_login_next"));
		// Only the keyboard is limited to digits; the format is still checked by judgePhoneNumber
		// on submit.
		phone_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Disabled at start to match the empty field; the watcher enables it once any character is
		// entered.
		btn_phone_login_next.setEnabled(false);
		// 电话号码输入监听
		phone_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Tests raw length, so whitespace alone enables the button; the click path trims
				// before validating. The two selector drawables mark the enabled and disabled
				// looks.
				if (s.toString().length() > 0) {
					btn_phone_login_next.setEnabled(true);
					btn_phone_login_next.setBackgroundResource(MDResourceUtil.getDrawable("md_btn1_selector"));
				}
				else {
					btn_phone_login_next.setEnabled(false);
					btn_phone_login_next.setBackgroundResource(MDResourceUtil.getDrawable("md_btn5_selector"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares view ids, so every clickable view needs a distinct id in the
		// layout.
		int vid = v.getId();
		if (vid == btn_close.getId()) {
			// Finishes every activity tracked by MDActivityManager, not only this one.
			MDActivityManager.getAppManager().finishAllActivity();
		} else if (vid == btn_back.getId()) {
			close();
			// Returns to the register-and-login screen only outside the account-switch flow;
			// otherwise close() alone ends this screen.
			if (!isSwitchAccount) {
				MKCommplatform.getInstance(mContext).registerAndLoginActivity();
			}
		} else if (vid == btn_phone_login_next.getId()) {
			// Taps flagged by MDCommonUtil.isFastDoubleClick are dropped, so rapid repeats do not
			// send several code requests.
			if (!MDCommonUtil.isFastDoubleClick()) {
				phoneNumber = phone_et.getText().toString().trim();
				if(judgePhoneNumber()){
					MKCommplatform.getInstance(mContext).goGetCode(phoneNumber, "1","");
					// Hidden only after a valid number has been passed to goGetCode; an invalid
					// one keeps the screen with a toast.
					hide();
				}
			}
		} else if (vid == mk_user_app_privacy_tx1.getId()) {
			MKCommplatform.getInstance(mContext).goUserAgreementAccount(
					getResources().getString(MDResourceUtil.getString(mContext,
							"mk_user_app_privacy_title")),
					getResources().getString(MDResourceUtil.getString(mContext,
							"mk_user_app_privacy_url")));
		}else if (vid == mk_user_app_privacy_tx3.getId()) {
			MKCommplatform.getInstance(mContext).goUserAgreementAccount(
					getResources().getString(MDResourceUtil.getString(mContext,
							"mk_user_app_privacy_title1")),
					getResources().getString(MDResourceUtil.getString(mContext,
							"mk_user_app_privacy_url1")));
		} else if (vid == mk_three_login_tourist_ll.getId()) {
			// Tourist login skips phone validation entirely and hides this screen before starting.
			hide();
			MKCommplatform.getInstance(mContext).touristLogin();
		}else if (vid == mk_three_login_ledu_ll.getId()) {
			// The ledu entry hides this screen and opens its own login activity through
			// MKCommplatform.
			hide();
			MKCommplatform.getInstance(mContext).goLeduLoginActivity();
		}

	} 
	
	/**
	 * Accepts exactly eleven digits with a leading 1, because String.matches requires a
	 * whole-string match. For example, "12345678901" passes, while "1234567890" (ten digits) and
	 * "22345678901" (leading 2) fail. An empty or failing number shows the error toast and returns
	 * false.
	 */
	private boolean judgePhoneNumber() {
			String regexNumber = "[1]\\d{10}";
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(regexNumber)) {
            	return true;
            }
			else{
				MKCommplatform.getInstance(mContext).mkToast(mContext,mContext.getResources().getString(MDResourceUtil.getString(mContext,"mk_bind_phone_phonenumber_error")))
                .show();
				return false;
				}
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
