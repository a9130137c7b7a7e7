/*
 * First step of password recovery. The user enters an account name, and submit checks it through
 * MDMobileCheckMethod. When the reply has error 0 and a data object, its mobile field picks the
 * next step: an empty value goes to the SDK's no-bound-phone flow, and any other value goes to
 * findPasswd with the account and number. The screen finishes in both cases. A non-zero error
 * shows the server's msg and keeps the screen open.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDMobileCheckMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 忘记密码
 */
public class MKForgetPasswdActivity extends MKBaseActivity{
	private TextView tv_title;
	private EditText et_username;
	private Button btn_submit;
	private ImageView btn_back,btn_close;
	
	private Context mContext;
	/**
	 * Set on each accepted submit and read later by findPasswd, so the account passed on is the
	 * one from the latest submit.
	 */
	private String username;//平台帐号
	
	@Override   
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);   
        setContentView(MDResourceUtil.getLayout(MKForgetPasswdActivity.this,"md_forget_passwd_activity"));
        initViews();
        setListeners();
    }  
	
	@Override
    public void onResume() {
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
		tv_title=(TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "forget_passwd")));
		btn_back=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		// Close is hidden, so back is the only way out shown.
		btn_close.setVisibility(View.GONE);
		et_username=(EditText) findViewById(MDResourceUtil.getId(mContext, "et_username"));
		btn_submit=(Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
	}
	
	private void setListeners(){
		//返回按钮
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		//关闭按钮
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		//提交 按钮
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped, so one press sends one check request.
				if(!MDCommonUtil.isFastDoubleClick()){
					// Trimmed, so a name made only of spaces counts as empty and no request is
					// sent.
					username=et_username.getText().toString().trim();
					if(TextUtils.isEmpty(username)){
						Toast.makeText(mContext, 
								getResources().getString(MDResourceUtil.getString(mContext, "username_cantempty_tips")), 
								Toast.LENGTH_SHORT).show();
					}else{
						MDMobileCheckMethod m=new MDMobileCheckMethod();
						m.platform_user_name=username;
						m.post(new MDLoadingHandler(MKForgetPasswdActivity.this){
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								parseAccountCheckData(content);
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
				}
				
			}
		});
	}
	
	/*
     * 解析json数据
     */
	private void parseAccountCheckData(String content){
		JSONObject jo=null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jo!=null){
			int error=jo.optInt("error");
			if(error!=0){
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			}else{
				JSONObject joData=jo.optJSONObject("data");
				// If error is 0 but there is no data object, nothing happens and the screen stays
				// open.
				if(joData!=null){
					// A missing mobile defaults to empty and takes the same path as an account
					// with no bound phone.
					String mobile=joData.optString("mobile", "");
					if(mobile.length()<1){//未绑定手机
						noBindPhone();
					}else{
						findPasswd(mobile);//帐号，手机号
					}
					// Runs after either branch, so this screen leaves the back stack once the next
					// step has been started.
					finish();
				}
			}
		}
	}
	
	private void noBindPhone(){
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).forgetPasswdNoBindPhone();
	}
	
	private void findPasswd(String mobile){
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).findPasswd(username, mobile);
	}
}
