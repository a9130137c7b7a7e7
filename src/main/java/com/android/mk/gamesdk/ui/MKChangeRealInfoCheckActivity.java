/*
 * First step of changing real-name info: asks for the current password and sends it with the
 * user's uuid and ssid through MDMobileCheckPasswordMethod. onCreate inflates the layout, hides
 * the soft keyboard, binds the views by name, then attaches listeners; back and close both call
 * close(). A reply with error 0 and a "data" object opens MKChangeRealInfoActivity, passing
 * data.check_token as its "token" extra, and then closes this screen. Any other reply leaves the
 * screen open, showing the server message when there is an error.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDMobileCheckPasswordMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKChangeRealInfoCheckActivity extends MKBaseActivity {

	private Context mContext;
	private ImageView btn_back, btn_close;
	private Button btn_submit;
	private EditText et_current_passwd;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_change_realinfo_check_activity"));
		// The keyboard stays hidden when the screen appears and only opens once the password field
		// is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		setListeners();
	}
	
	@Override
	public void onResume() {
		// 18 是 SDK 设置中的竖屏取值
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() 
				== MKConstants.SCREEN_PORTRAIT) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mContext = this;
		
		tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(
				MDResourceUtil.getString(mContext, "user_center")));
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		et_current_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_current_passwd"));
		// Typed characters are masked as password dots.
		et_current_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
	}

	/**
	 * 设置控件监听
	 */
	private void setListeners() {

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭窗口
				close();
			}
		});

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭窗口
				close();
			}
		});

		// 完成按钮
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防重复点击
				if (!MDCommonUtil.isFastDoubleClick()) {
					// 当前密码
					String current_passwd = et_current_passwd.getText()
							.toString().trim();
					// 验证密码
					if (TextUtils.isEmpty(current_passwd)) {
						// After trimming, an empty or spaces-only password only shows
						// password_cantempty_tips; no request is made.
						Toast.makeText(
								mContext,
								MKChangeRealInfoCheckActivity.this.getResources()
										.getString(
												MDResourceUtil
														.getString(
																mContext,
																"password_cantempty_tips")),
								Toast.LENGTH_SHORT).show();
					} else {
						MDMobileCheckPasswordMethod m = new MDMobileCheckPasswordMethod();
						// The trimmed password is sent, so leading or trailing spaces the user
						// typed are dropped.
						m.password = current_passwd;
						m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
						m.ssid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getSsid();
						// Same handler pattern as the submit step: onSuccess calls the superclass
						// and then parses, while onFailure toasts network_cannot_connect before
						// calling the superclass.
						m.post(new MDLoadingHandler(MKChangeRealInfoCheckActivity.this) {
							
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								parseCheckData(content);
							}
							
							@Override
							public void onFailure(Throwable error) {
								Toast.makeText(
										mContext,
										MKChangeRealInfoCheckActivity.this.getResources()
												.getString(
														MDResourceUtil.getString(
																mContext,
																"network_cannot_connect")),
										Toast.LENGTH_SHORT).show();
								super.onFailure(error);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 解析校验响应报文
	 * 
	 * @param content 响应内容
	 */
	private void parseCheckData(String content) {
		JSONObject jo = null;
		try {
			// Invalid JSON is only logged; jo stays null and nothing is shown to the user.
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jo != null) {
			// A missing "error" key reads as 0 and is handled as success.
			if (jo.optInt("error") != 0) {
				Toast.makeText(mContext, jo.optString("msg"),
						Toast.LENGTH_SHORT).show();
			} else {
				
				// When error is 0 but "data" is absent or is not an object, nothing happens and
				// the screen stays open without a message.
				JSONObject joData = jo.optJSONObject("data");
				if(joData != null) {
					Intent intent = new Intent();
					// The next screen is started from the application context, not from this
					// activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an activity
					// from a non-activity context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(MKGameSdkApplication.getApplication(),
							MKChangeRealInfoActivity.class);
					// A reply without check_token still starts the next screen.
					intent.putExtra("token", joData.optString("check_token"));
					MKGameSdkApplication.getApplication().startActivity(intent);
					
					// 关闭窗口
					close();
				}
			}
		}
	}

}
