/*
 * Collects a new password for the account named by the platform_user_name intent extra and posts
 * it with MDResetPasswdMethod. onCreate runs initViews before setListeners, so every field is
 * bound before a handler can use it. The submit handler reads both password fields, refuses an
 * empty first field and sends the request through an MDLoadingHandler tied to this activity. On
 * success the response goes through parseLoginData to MKCommplatform.parseUserInfoData; on failure
 * a network toast is shown.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDResetPasswdMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKResetPasswdActivity extends MKBaseActivity {

	private ImageView btn_back, btn_close;
	private Button btn_submit;
	private EditText et_passwd, et_passwd2;
	private TextView tv_title;

	private Context mContext;
	/**
	 * Read from the intent in initViews; null when the extra is missing, and sent unchanged in the
	 * reset request.
	 */
	private String platform_user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_reset_passwd_activity"));
		initViews();
		// setListeners depends on the buttons and fields that initViews assigns, so these two
		// calls must stay in this order.
		setListeners();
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
		platform_user_name = getIntent().getStringExtra("platform_user_name");
		mContext = this;
		tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		// The title is taken from the find_passwd string resource, looked up by name through
		// MDResourceUtil.
		tv_title.setText(mContext.getResources()
				.getString(MDResourceUtil.getString(mContext, "find_passwd")));
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		// The close button is hidden, although setListeners still attaches a close() handler to
		// it.
		btn_close.setVisibility(View.GONE);
		et_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_passwd"));
		et_passwd2 = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_passwd2"));
		// HideReturnsTransformationMethod shows both password fields as typed rather than masked.
		et_passwd.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		et_passwd2.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
	}

	private void setListeners() {

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that MDCommonUtil.isFastDoubleClick flags are ignored, so a double tap
				// posts one request.
				if (!MDCommonUtil.isFastDoubleClick()) {
					String new_passwd = et_passwd.getText().toString()
							.trim();
					String pwd_token = et_passwd2.getText().toString()
							.trim();
					// Only the first field is checked for emptiness; empty or whitespace-only
					// input stops here with a toast and sends nothing.
					if (TextUtils.isEmpty(new_passwd)) {
						Toast.makeText(
								mContext,
								getResources().getString(
										MDResourceUtil.getString(mContext,
												"password_cantempty_tips")),
										Toast.LENGTH_SHORT).show();
						return;
					}
					MDResetPasswdMethod resetMethod = new MDResetPasswdMethod();
					resetMethod.new_password = new_passwd;
					resetMethod.platform_user_name = platform_user_name;
					// The second field's trimmed text is sent as pwd_token exactly as entered.
					resetMethod.pwd_token = pwd_token;
					// The handler is built with this activity. Its onSuccess calls super before
					// parsing and its onFailure calls super after the toast, so MDLoadingHandler's
					// own handling still runs on both paths.
					resetMethod.post(new MDLoadingHandler(
							MKResetPasswdActivity.this) {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							parseLoginData(content);
						}

						@Override
						public void onFailure(Throwable error) {
							Toast.makeText(
									MKResetPasswdActivity.this.mContext,
									MKResetPasswdActivity.this.getResources()
											.getString(
													MDResourceUtil
															.getString(
																	MKResetPasswdActivity.this.mContext,
																	"network_cannot_connect")),
									Toast.LENGTH_SHORT).show();
							super.onFailure(error);
						}
					});
				}
			}
		});

	}

	private void parseLoginData(String response) {
		// Passes the raw server response to MKCommplatform with the current context and true as
		// the third argument.
		MKCommplatform.getInstance(mContext).parseUserInfoData(mContext, response,
				true);
	}
}
