/*
 * First step of binding a phone for the account named by the "account" intent extra. The confirm
 * button starts disabled, and the text watcher enables it once the numeric field holds text. On
 * click, the trimmed number must match the 11-digit pattern; the screen then hides and goGetCode
 * receives the number, the literal "2" and that account. The back button calls oneKeyBindPhone
 * with the same account before finishing, and it is hidden when getIsGetPhoneNumber is false.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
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

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

/**
 * 绑定手机
 */
public class MKBindPhoneActivity extends MKBaseActivity {


	private LinearLayout close_btn, back_btn;

	private EditText phone_et;

	private Button btn_no_bind_phone_btn_confirm;

	private Context mContext;

	// load the user input phone number
	private String phoneNumber;

	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this,
				"md_bind_phone_activity"));
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initViews();
		setListener();
	}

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

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews() {
		mContext = this;
		
		// Read once here and used by both the back and confirm handlers; it is null if the
		// starting intent carried no "account" extra.
		user_name = getIntent().getStringExtra("account");

		back_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
				"md_back_btn"));

		close_btn = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
				"md_close_btn"));

		phone_et = (EditText) findViewById(MDResourceUtil.getId(mContext,
				"phone_et"));

		btn_no_bind_phone_btn_confirm = (Button) findViewById(MDResourceUtil
				.getId(mContext, "btn_no_bind_phone_btn_confirm"));
		// With the back button GONE, the only exits are the close button, which finishes every
		// tracked screen, and the system back key handled by the base class.
		if(!MKCommplatform.getInstance(mContext).getIsGetPhoneNumber()){
			back_btn.setVisibility(View.GONE);
		}

		// Disabled until the watcher below sees a first character, since the field starts empty.
		btn_no_bind_phone_btn_confirm.setEnabled(false);

		phone_et.setInputType(InputType.TYPE_CLASS_NUMBER);

		phone_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {

					btn_no_bind_phone_btn_confirm.setEnabled(true);
					btn_no_bind_phone_btn_confirm
							.setBackgroundResource(MDResourceUtil
									.getDrawable("md_btn1_selector"));

				} else {
					btn_no_bind_phone_btn_confirm.setEnabled(false);
					btn_no_bind_phone_btn_confirm
							.setBackgroundResource(MDResourceUtil
									.getDrawable("md_btn5_selector"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	private boolean judgePhoneNumber(){
		
		// Whole-string match: 11 digits with a leading 1, so "12345678901" passes and "1234567890"
		// fails; null or empty input fails before matches is reached.
		String phone_reg = "[1]\\d{10}";
		// 取出文本信息
		// 验证文本是否为空,并且满足电话号码的格式
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(phone_reg)) {
			return true;
		} else {
			MKCommplatform
					.getInstance(mContext)
					.mkToast(
							mContext,
							mContext.getResources()
									.getString(
											MDResourceUtil
													.getString(
															mContext,
															"mk_bind_phone_phonenumber_error")))
					.show();
			return false;
		}
	}
	private void setListener() {

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back is not a plain cancel: oneKeyBindPhone runs for the account first, then
				// close() finishes only this screen.
				MKCommplatform.getInstance(MKBindPhoneActivity.this)
						.oneKeyBindPhone(user_name);
				close();
			}
		});
		
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MDActivityManager.getAppManager().finishAllActivity();
			}
		});

		// 立即绑定
		btn_no_bind_phone_btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (MDCommonUtil.isFastDoubleClick())
					return;
				// An empty entry gets the format error toast, because judgePhoneNumber rejects it
				// through TextUtils.isEmpty.
				phoneNumber = phone_et.getText().toString().trim();

				if (judgePhoneNumber()) {
					hide();
					MKCommplatform.getInstance(mContext).goGetCode(phoneNumber,"2",user_name);
				}
			}
		});
	}

}
