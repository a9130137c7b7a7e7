/*
 * Takes a real name and an ID card number and submits them with the check token from the launching
 * intent and the current user's uuid and ssid through MDChangeRealInfoMethod. onCreate inflates
 * md_change_realinfo_activity first, because initViews looks each view up in it by name through
 * MDResourceUtil, and setListeners then uses those views. The back and close icons both call
 * close(); the submit button validates the fields and posts the request. The response goes to
 * parseCheckData, which shows the server message on error, or shows a success tip and hands the
 * response to MKCommplatform.parseUserInfoData.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDChangeRealInfoMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKChangeRealInfoActivity extends MKBaseActivity {

	private Context mContext;
	private ImageView btn_back, btn_close;
	private Button btn_submit;
	private EditText et_realname, et_idcard;
	private TextView tv_title;
	/**
	 * Check token from the "token" extra; MKChangeRealInfoCheckActivity fills it from the
	 * check_token it gets back, and it is sent unchanged, or null when the extra is absent.
	 */
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_change_realinfo_activity"));

		// initViews must run after setContentView, since findViewById only searches the inflated
		// layout, and before setListeners, which attaches listeners to the views it assigns.
		initViews();
		setListeners();
	}
	
	/**
	 * The orientation is chosen again from the SDK settings on each resume; any setting other than
	 * MKConstants.SCREEN_PORTRAIT gives sensor landscape.
	 */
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
		token = getIntent().getStringExtra("token");
		
		tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(
				MDResourceUtil.getString(mContext, "user_center")));
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		et_realname = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_realname"));
		et_idcard = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_idcard"));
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
					// 真实姓名与身份证号
					String realname = et_realname.getText().toString().trim();
					String idcard = et_idcard.getText().toString().trim();

					// Both values are trimmed first, so a field holding only spaces counts as
					// empty: only the empty_tips toast shows and no request is sent.
					if (TextUtils.isEmpty(realname)
							|| TextUtils.isEmpty(idcard)) {
						Toast.makeText(
								mContext,
								MKChangeRealInfoActivity.this
										.getResources()
										.getString(
												MDResourceUtil.getString(
														mContext,
														"empty_tips")),
								Toast.LENGTH_SHORT).show();
					} else {
						MDChangeRealInfoMethod m = new MDChangeRealInfoMethod();
						// uuid and ssid are read from the current user info at click time, through
						// the instance for the application context.
						m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
						m.ssid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getSsid();
						m.name = realname;
						m.idcard = idcard;
						m.token = token;
						// The handler is built with this activity; onSuccess calls the superclass
						// before parsing, while onFailure shows the network toast before calling
						// the superclass.
						m.post(new MDLoadingHandler(MKChangeRealInfoActivity.this) {
							
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								parseCheckData(content);
							}
							
							@Override
							public void onFailure(Throwable error) {
								Toast.makeText(
										mContext,
										MKChangeRealInfoActivity.this.getResources()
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
			// A body that is not valid JSON is only logged, leaving jo null, so the user sees no
			// message at all.
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jo != null) {
			// optInt reads a missing "error" key as 0, so such a reply counts as success; a reply
			// such as {"error":1,"msg":"x"} shows the toast x instead.
			if (jo.optInt("error") != 0) {
				Toast.makeText(mContext, jo.optString("msg"),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						mContext,
						getResources().getString(
								MDResourceUtil.getString(mContext,
										"change_realinfo_success_tips")),
						Toast.LENGTH_SHORT).show();
				// The whole response text is passed on with false as the third argument; this
				// screen is not closed after success.
				MKCommplatform.getInstance(mContext).parseUserInfoData(mContext,
						content, false);
			}
		}
	}

}
