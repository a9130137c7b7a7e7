/*
 * Collects a free-text suggestion, sends it with the current user's uuid through MDFeedbackMethod,
 * and reports the outcome with toasts. The submit listener trims the text, stores it in the
 * content field, and only then calls feedbackHttpTask, which reads that field. The success
 * callback hands the reply to parserFeedbackJson, which closes the screen only when the server's
 * code is 200.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDFeedbackMethod;
import com.android.mk.gamesdk.util.MDLogger;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKFeedbackActivity extends MKBaseActivity{

	private EditText content_et;
	private Button submit_btn;
	private TextView title_tv;
	private ImageView back_btn,close_btn;

	private Context mContext;
	/**
	 * Holds the last trimmed text that submit accepted; feedbackHttpTask sends this field, so it
	 * must be set before the request is built.
	 */
	private String content="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this,"md_feedback_activity"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
	}
	
	@Override
    public void onResume() {
        // Runs on every resume, before super.onResume: a portrait setting locks the screen to
        // sensor portrait, and any other value locks it to sensor landscape.
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {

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
	
	private void initViews(){
		mContext=this;
		title_tv=(TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		back_btn=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		close_btn=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		content_et=(EditText) findViewById(MDResourceUtil.getId(mContext, "content_et"));
		submit_btn=(Button) findViewById(MDResourceUtil.getId(mContext, "submit_btn"));

		title_tv.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "feedback_title")));
		// Back is hidden and close stays visible; both call close(), so the user still has one way
		// out.
		back_btn.setVisibility(View.GONE);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});

		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		submit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				content=content_et.getText().toString().trim();
				// Input made only of spaces trims to empty, so it gets the no-content toast and no
				// request is sent.
				if(TextUtils.isEmpty(content)){
					Toast.makeText(mContext,
							getResources().getString(MDResourceUtil.getString(mContext, "feedback_no_content")),
							Toast.LENGTH_SHORT).show();
				}else{
					feedbackHttpTask();
				}

			}
		});
	}

	/*
     * 反馈建议任务
     */
	private void feedbackHttpTask(){
		MDFeedbackMethod m = new MDFeedbackMethod();
		// The uuid is read from the SDK's current user info at send time, through the application
		// context.
		m.uuid= MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
		m.suggest=content;
		m.get(new MDAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				MDLogger.d("http", "反馈意见返回："+response);
				parserFeedbackJson(response);
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(mContext,
						getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")),
						Toast.LENGTH_SHORT).show();
				super.onFailure(error);
			}
		});
	}

	/*
     * 解析反馈建议json数据
     */
	private void parserFeedbackJson(String strJson){
		// If the reply is not valid JSON, jo stays null and the user sees no message; only the
		// stack trace is printed.
		JSONObject jo=null;
		try {
			jo = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jo!=null){
			// This endpoint marks success with code 200, while the password screens test an error
			// field against 0; a missing code reads as 0 and takes the msg branch.
			int code=jo.optInt("code");
			if(code!=200){
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, mContext.getResources().getString(MDResourceUtil.getString(mContext, "feedback_success")), Toast.LENGTH_SHORT).show();
				close();//反馈成功后，关闭此页
			}
		}
	}
}
