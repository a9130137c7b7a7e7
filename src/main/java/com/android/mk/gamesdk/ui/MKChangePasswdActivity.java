/*
 * Lets a signed-in user change their password by entering the current and new password and
 * submitting them to the server. onCreate inflates the layout, initViews finds the views and sets
 * the starting masks, and setListeners wires the buttons. Submit builds an MDChangePasswdMethod
 * with the two trimmed passwords plus the current user's uuid and ssid, posts it, and passes the
 * reply to parseChangePasswdData, which closes the screen only when the server reports code 200.
 * The eye button flips is_hide_passwd and switches the new-password field between masked and plain
 * text.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDChangePasswdMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码的activity
 * 
 */
public class MKChangePasswdActivity extends MKBaseActivity {

	private ImageView btn_back;

	private ImageView btn_close;

	private TextView tv_title;

	private EditText et_current_passwd;

	private EditText et_new_passwd;
	
	private ImageView btn_hide_passwd;
	
	/**
	 * Tracks whether the new password is masked. It starts false to match the plain-text mode set
	 * in initViews, so the first tap masks the field.
	 */
	private boolean is_hide_passwd = false;

    private Context mContext;
    
    private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(MKChangePasswdActivity.this,
				"md_change_passwd_activity"));
		initViews();
		setListeners();
	}

	public void onResume() {
		int orientation = MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation();
		if (orientation == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
	}

	private void initViews() {
		mContext = MKChangePasswdActivity.this;
		
		tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(
				MDResourceUtil.getString(mContext, "change_passwd")));
		
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(MKChangePasswdActivity.this,
				"md_back_btn"));

		btn_close = (ImageView) findViewById(MDResourceUtil.getId(MKChangePasswdActivity.this,
				"md_close_btn"));
		
		et_current_passwd = (EditText) findViewById(MDResourceUtil.getId(
				mContext, "et_current_passwd"));
		
		et_new_passwd = (EditText) findViewById(MDResourceUtil.getId(
				mContext, "et_new_passwd"));
		
		btn_hide_passwd = (ImageView) findViewById(MDResourceUtil.getId(
				mContext, "btn_hide_passwd"));
		// The new password starts visible and the current one starts masked. btn_hide_passwd only
		// ever toggles the new-password field.
		et_new_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		et_current_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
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
		
		btn_hide_passwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_hide_passwd = !is_hide_passwd;
				if (is_hide_passwd)
				{
					btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_hide"));
					et_new_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				else
				{
					btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_show"));
					et_new_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				et_new_passwd.postInvalidate();
				// Switching the transformation method can move the cursor, so the selection is set
				// to the text length, for example after the 6th character of a 6-character entry,
				// and typing carries on at the end.
				CharSequence charSequence = et_new_passwd.getText();
                if (charSequence instanceof Spannable) {
                	Spannable spanText = (Spannable) charSequence;
                	Selection.setSelection(spanText, charSequence.length());
                }
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops a tap that comes too soon after the previous one, so rapid taps do not
				// post duplicate change requests.
				if (MDCommonUtil.isFastDoubleClick()) {
					return;
				}
				// 修改密码
				String current_passwd = et_current_passwd.getText().toString().trim();
				String new_passwd = et_new_passwd.getText().toString().trim();
				
				// Both values are checked after trimming, so input made only of spaces counts as
				// empty and no request is sent.
				if (TextUtils.isEmpty(current_passwd) || TextUtils.isEmpty(new_passwd)) {
					Toast.makeText(
							mContext,
							getResources()
									.getString(
											MDResourceUtil
													.getString(
															mContext,
															"password_cantempty_tips")),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				MDChangePasswdMethod m = new  MDChangePasswdMethod();
				m.old_password = current_passwd;
				m.new_password = new_passwd;
				// uuid and ssid come from the platform's current user info, looked up through the
				// application context rather than this activity.
				m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
				m.ssid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getSsid();
				m.post(new MDLoadingHandler(MKChangePasswdActivity.this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						parseChangePasswdData(content);
					}

					@Override
					public void onFailure(Throwable error) {
						// On a network failure the screen stays open with its input intact so the
						// user can submit again.
						Toast.makeText(
								mContext,
								getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"network_cannot_connect")),
								Toast.LENGTH_SHORT).show();
						super.onFailure(error);
					}
				});
			}
		});
	}
	
	/**
	 * Handles the server reply. Content that fails to parse leaves the screen as it is with no
	 * message. A code other than 200 shows the server's msg text; a missing code also lands here,
	 * because optInt reads it as 0. Code 200 shows the success tip and closes the screen.
	 */
	private void parseChangePasswdData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo == null) {
			return;
		}
		int error_code = jo.optInt("code");
		if (error_code != 200) {
			Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Toast.makeText(
				mContext,
				getResources().getString(MDResourceUtil.getString(mContext, "change_passwd_success_tips")),
				Toast.LENGTH_SHORT).show();
		close();
	}
	
}
