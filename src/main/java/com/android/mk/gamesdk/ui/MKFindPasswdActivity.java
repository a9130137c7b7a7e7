/*
 * Second step of password recovery. It takes the account name and mobile number from the launching
 * Intent and sends a code to that number as soon as the screen is created. The user can then
 * submit the code or ask for another. A successful send starts the runnable countdown, which keeps
 * the resend button disabled until it ends; the handler and countdownSeconds are shared by the
 * countdown and onDestroy. A successful submit through MDFindPasswdMethod calls resetPasswd and
 * then finishes. Each reply is read through its error field: 0 means success, and any other value
 * shows the server's msg.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDFindPasswdMethod;
import com.android.mk.gamesdk.http.api.MDMobileSendMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKFindPasswdActivity extends MKBaseActivity{
	private TextView tv_find_passwd,tv_title;
	private EditText et_code;
	private Button btn_submit,btn_getpasswd;
	private ImageView btn_back,btn_close;
	
	private Context mContext;
	/**
	 * Both are read from Intent extras in initViews. mobile goes with both requests, and
	 * platform_user_name is used only by resetPasswd.
	 */
	private String mobile,platform_user_name;//平台帐号
	
	@Override   
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);   
        setContentView(MDResourceUtil.getLayout(MKFindPasswdActivity.this,"md_find_passwd_activity"));
        initViews();
        setListeners();
        // The first code is requested on entry, without a tap. The countdown starts only when that
        // request reports success.
        mobileSend();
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
		Intent i=getIntent();
		platform_user_name=i.getStringExtra("platform_user_name");
		mobile=i.getStringExtra("mobile");
		
		// Masks characters 3 to 6, so an 11-character value such as abcdefghijk shows as
		// abc****hijk. The value needs at least seven characters, or substring throws.
		String showMobile=mobile.substring(0, 3)+"****"+mobile.substring(7);
		
		mContext=this;
		tv_title=(TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
		tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "find_passwd")));
		
		btn_back=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
		btn_close=(ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
		// Close is hidden, so back, which calls close(), is the only way out shown.
		btn_close.setVisibility(View.GONE);
		et_code=(EditText) findViewById(MDResourceUtil.getId(mContext, "et_code"));
		tv_find_passwd=(TextView) findViewById(MDResourceUtil.getId(mContext,"tv_find_passwd"));
		String find_passwd_tips=mContext.getResources().getString(MDResourceUtil.getString(mContext, "find_passwd_tips"));
		// The masked number replaces each PHONE_NUM placeholder in the tips text; replaceAll reads
		// its first argument as a regular expression.
		tv_find_passwd.setText(find_passwd_tips.replaceAll("PHONE_NUM", showMobile));
		
		btn_submit=(Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
		btn_getpasswd=(Button) findViewById(MDResourceUtil.getId(mContext, "btn_getpasswd"));
		// Sets the code field to numeric input.
		et_code.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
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
		//重新获取验证码
		btn_getpasswd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid second tap is dropped, so one press sends one request. The button is
				// disabled while the countdown runs, so resends can only happen after it ends.
				if(!MDCommonUtil.isFastDoubleClick()){
					mobileSend();
				}
				
			}
		});
		//提交 按钮
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!MDCommonUtil.isFastDoubleClick()){
					String code=et_code.getText().toString().trim();
					// An empty code is stopped here with a toast, and no request is sent.
					if(TextUtils.isEmpty(code)){
						Toast.makeText(mContext,
								getResources().getString(MDResourceUtil.getString(mContext, "code_cantempty_tips")),
								Toast.LENGTH_SHORT).show();
					}else{
						MDFindPasswdMethod m=new MDFindPasswdMethod();
						m.mobile=mobile;
						m.code=code;
				
						// super.onSuccess runs before the parse, while onFailure shows its toast
						// before calling super.
						m.post(new MDLoadingHandler(MKFindPasswdActivity.this) {
							@Override
							public void onSuccess(
									String response) {
								super.onSuccess(response);
								parseFindPasswdData(response);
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
     * 发送验证码到手机
     */
    private void mobileSend(){
    	MDMobileSendMethod m = new MDMobileSendMethod();
    	m.mobile=mobile;
    	m.post(new MDLoadingHandler(MKFindPasswdActivity.this) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				parseGetCodeData(response);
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
     * 解析找回密码json数据
     */
	private void parseFindPasswdData(String strJson){
		JSONObject jo=null;
		try {
			jo = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jo!=null){
			int error=jo.optInt("error");
			// A missing error field reads as 0 and counts as success. Any other value shows msg
			// and keeps the screen open for another try.
			if(error!=0){
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			}else{
				// resetPasswd runs before finish, so the SDK call is made while this activity is
				// still open.
				resetPasswd();
				finish();
			}
		}
	}
	
	/*
     * 解析获取验证码json数据
     */
	private void parseGetCodeData(String strData ){
		JSONObject jo=null;
		try {
			jo = new JSONObject(strData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jo!=null){
			int error=jo.optInt("error");
			if(error!=0){
				// Uses this instead of mContext; both refer to this activity.
				Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			}else{
				// A zero delay runs the first tick at once, so the label goes straight to 59.
				handler.postDelayed(runnable, 0);
				Toast.makeText(this, MDResourceUtil.getString("sendcode_success"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/*
	 * 验证码倒计时处理
	 */
	private int countdownSeconds = 60;
	/**
	 * Created while the activity is built, so it is bound to that thread's looper, and the
	 * runnable's view updates run on the same thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Each tick lowers countdownSeconds and reposts itself one second later. Starting from 60 the label runs
	 * 59 down to 1. On the tick after 1 the button is re-enabled, its text restored and countdownSeconds
	 * reset to 60 for the next send, about 59 seconds after the first tick.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			// handler自带方法实现定时器
			if (countdownSeconds > 1) {
				countdownSeconds--;
				Resources r = getBaseContext().getResources();
				ColorStateList cs = r.getColorStateList(MDResourceUtil.getColor(mContext, "md_reget_code"));
				if(cs != null)
				btn_getpasswd.setTextColor(cs);
				btn_getpasswd.setText(countdownSeconds+"秒后"+getResources().getString(MDResourceUtil.getString(mContext, "change_phone_reget_code")));
				btn_getpasswd.setEnabled(false);
				handler.postDelayed(this, 1000);
			} else {
				Resources r = getBaseContext().getResources();
				ColorStateList cs = r.getColorStateList(MDResourceUtil.getColor(mContext, "md_get_code"));
				if(cs != null)
				btn_getpasswd.setTextColor(cs);
				btn_getpasswd.setText(getString(MDResourceUtil.getString(mContext, "change_phone_get_code")));
				btn_getpasswd.setEnabled(true);
				countdownSeconds = 60;
				handler.removeCallbacks(runnable);
			}
		}
	};
	
	//					帐号，密码
	private void resetPasswd(){
		// Passes the account name and a fixed literal to MKCommplatform.resetPasswd as its account
		// and password arguments.
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).resetPasswd(platform_user_name, "00000");
	}

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
