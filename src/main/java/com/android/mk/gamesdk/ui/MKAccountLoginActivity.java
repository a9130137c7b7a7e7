/*
 * Logs a user into the SDK by username and password, by phone number and SMS code, or through
 * WeChat or QQ. onCreate registers the WeChat API, then runs findViews, initViews and setListeners
 * in that order, since each uses views the one before it looked up. The submit buttons copy the
 * input into fields and set type, and accountLogin then picks the account or the mobile request
 * from type; both replies go to parseLoginData. A WeChat result reaches this screen through a
 * callback registered on MKCommplatform and runs through wxAccountLogin and parseLoginWXData. On
 * success both parsers fill the shared MKUserInfo held by MKCommplatform, save uuid and ssid to
 * preferences and ask the platform to refresh, while requesting a code starts a one-second
 * countdown on the code button.
 */
package com.android.mk.gamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.api.MKQQBaseUiListener;
import com.android.mk.gamesdk.api.MKWXLoginSuccessListener;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDAccountLoginMethod;
import com.android.mk.gamesdk.http.api.MDMobileLoginMethod;
import com.android.mk.gamesdk.http.api.MDMobileSendMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;
import com.android.mk.gamesdk.util.MDWeixinLoginMethod;
import com.android.mk.gamesdk.util.MKConstants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：   帐号登录/手机登录界面
 */
public class MKAccountLoginActivity extends MKBaseActivity {
	private LinearLayout layout_titlebar;
	/**
	 * The two login forms share one screen; only one of these containers is VISIBLE at a time, and
	 * the tab click handlers swap them.
	 */
	private LinearLayout layout_account_login;
	private LinearLayout layout_phone_login;
	private TextView tv_title;
	private ImageView btn_close;
	private ImageView btn_back;
	private ImageView btn_del_phone;
	private ImageView btn_del_account;
	private ImageView md_login_wx;
	private ImageView md_login_qq;
	private Button btn_username_login;
	private Button btn_phone_login;
	private Button btn_account_login_submit;
	private Button btn_getpasswd;
	private Button btn_phone_login_submit;
	private EditText et_phone;
	private EditText et_account;
	private EditText et_account_passwd;
	private EditText et_phone_passwd;
	private TextView tv_forget_passwd;
	/**
	 * Set in findViews, so every handler and callback that uses it depends on findViews having run
	 * first in onCreate.
	 */
	private Context mContext;
	
	/**
	 * account, password, mobile and code are copied from the inputs by the submit handlers just
	 * before accountLogin reads them, so they hold the last submitted values, not live text.
	 */
	private String account;//用户名
	private String password;//密码
	private String mobile;//手机号码
	private String code;//验证码
	/**
	 * Shared between the countdown runnable and its reset; it only goes down inside the runnable
	 * and returns to 60 when the countdown ends.
	 */
	private int countdownSeconds = 60;
	/**
	 * Gate checked by accountLogin; both submit handlers set it to true right before calling it,
	 * so a submit that passes validation always sends a request.
	 */
	private boolean isCheckRight = true;
	/**
	 * Created with the activity, so it posts to the looper of the thread that constructs the
	 * activity and the countdown runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Read through isAccountLogin: 1 sends MDAccountLoginMethod, any other value sends
	 * MDMobileLoginMethod.
	 */
	private int type = 1; // 1：账号登录，2：手机号登录
	private LinearLayout layout_login_third_party;
	
	/**
	 * Created afresh on each QQ icon click, together with iUiListener, which onActivityResult
	 * later hands back to the QQ SDK.
	 */
	private Tencent mTencent;// QQ
	private String WX_APP_ID;
	private IUiListener iUiListener;
	private IWXAPI iwxapi;
	/**
	 * Cleared in onCreate when the WeChat client is absent, before initViews reads it to decide
	 * whether the WeChat icon and third-party panel are shown.
	 */
	private boolean isWXInstalled = true;//默认微信是安装好的

	/**
	 * The layout must be set before findViews, and the WeChat check must run before initViews,
	 * which uses isWXInstalled to set icon visibility.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_account_login_activity"));
		 //设置键盘默认状态:隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		//获取微信App Id
		WX_APP_ID = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinAppId();
		// 注册到微信
		iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		// Registers the app id with the WeChat client so that the SendAuth request from the WeChat
		// icon can be sent later.
		iwxapi.registerApp(WX_APP_ID);
		
		//判断是否安装微信客户端
		if (!iwxapi.isWXAppInstalled()) {
			isWXInstalled = false;
		}
		
		
		// Order matters: initViews looks children up inside the layouts found by findViews, and
		// setListeners attaches to views found by initViews.
		findViews();
		initViews();
		setListeners();
		// 微信登录成功回调接口。
		MKCommplatform
		.getInstance(
				MKGameSdkApplication.getApplication())
		.setLdWXLoginSuccessListener(
				new MKWXLoginSuccessListener() {
					@Override
					public void wxLoginSuccess(
							HashMap<String, String> wxLoginInfo) {
						wxAccountLogin(wxLoginInfo,false);
					}
				});
		// Blanks the password stored on the platform's shared user info each time this screen is
		// created.
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().setPassword("");
	}
	
	/**
	 * Also sets mContext, which most later code relies on; tv_title is searched inside the title
	 * bar rather than across the whole window.
	 */
	private void findViews() {
		mContext = this;
		// 登录方式切换
		layout_account_login = (LinearLayout) findViewById(MDResourceUtil.getId(this, "layout_account_login"));// 包含的帐号登录布局
		layout_phone_login = (LinearLayout) findViewById(MDResourceUtil.getId(this, "layout_phone_login"));// 包含的手机号登录布局
		
		// 标题
		layout_titlebar = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_titlebar"));// 标题栏布局
		tv_title = (TextView) layout_titlebar.findViewById(MDResourceUtil.getId(this, "md_title"));// 标题布局
		btn_close = (ImageView) findViewById(MDResourceUtil.getId(this, "md_close_btn"));// 关闭图标布局
		btn_back = (ImageView) findViewById(MDResourceUtil.getId(this, "md_back_btn"));// 返回图标布局
	}
	
    @Override
	public void onResume() {
        // Orientation is requested from the SDK settings on every resume, before super.onResume;
        // any setting other than SCREEN_PORTRAIT gives sensor landscape.
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            // 竖版
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            // 横版
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
		
		super.onResume();
	}
    
    /**
     * Returns true only when PackageManager finds the package; NameNotFoundException is logged and
     * counted as not installed.
     */
    private boolean isQQPkgInstalled(String pkgName){
    	PackageInfo packageInfo = null;
    	try {
    		packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
    	} catch (PackageManager.NameNotFoundException e) {
    		packageInfo = null;
    		e.printStackTrace();
    	}
    	
    	if (packageInfo == null) {
    		// 系统中没有安装该应用
    		return false;
    	}else{
    		return true;
    	}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }

    @SuppressWarnings("static-access")
	private void initViews() {
    	tv_title.setText(MDResourceUtil.getString("maodou_gamecenter"));
    	btn_username_login = (Button) findViewById(MDResourceUtil.getId(this, "btn_username_login"));
    	btn_phone_login = (Button) findViewById(MDResourceUtil.getId(this, "btn_phone_login"));
    	
    	et_account = (EditText) layout_account_login.findViewById(MDResourceUtil.getId(this, "et_account"));
    	et_account_passwd = (EditText) layout_account_login.findViewById(MDResourceUtil.getId(this, "et_account_passwd"));
    	tv_forget_passwd = (TextView)layout_account_login.findViewById(MDResourceUtil.getId(this, "tv_forget_passwd"));
    	btn_account_login_submit = (Button) layout_account_login.findViewById(MDResourceUtil.getId(this, "btn_account_login_submit"));
    	btn_del_account = (ImageView) layout_account_login.findViewById(MDResourceUtil.getId(this, "btn_del_account"));
    	
    	layout_login_third_party = (LinearLayout) findViewById(MDResourceUtil.getId(this, "layout_login_third_party"));
    	md_login_wx = (ImageView) findViewById(MDResourceUtil.getId(this, "md_login_wx"));
    	md_login_qq = (ImageView) findViewById(MDResourceUtil.getId(this, "md_login_qq"));
    	
    	et_phone = (EditText) layout_phone_login.findViewById(MDResourceUtil.getId(this, "et_phone"));
    	et_phone_passwd = (EditText) layout_phone_login.findViewById(MDResourceUtil.getId(this, "et_phone_passwd"));
    	btn_getpasswd = (Button) layout_phone_login.findViewById(MDResourceUtil.getId(this, "btn_getpasswd"));
    	btn_phone_login_submit = (Button) layout_phone_login.findViewById(MDResourceUtil.getId(this, "btn_phone_login_submit"));
    	btn_del_phone = (ImageView) layout_phone_login.findViewById(MDResourceUtil.getId(this, "btn_del_phone"));
    	
    	// 输入数字键盘
    	et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
    	et_phone_passwd.setInputType(InputType.TYPE_CLASS_NUMBER);
    	
    	//设置页面显示状态
    	layout_account_login.setVisibility(View.VISIBLE);
    	layout_phone_login.setVisibility(View.GONE);
    	btn_del_phone.setVisibility(View.INVISIBLE);
    	btn_del_account.setVisibility(View.INVISIBLE);
    	
    	//检测是否安装QQ
    	boolean isQQInstalled = isQQPkgInstalled("com.tencent.mobileqq");
    	
    	//判断是否需要显示第三方登录
    	if(("2".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQOpenState()) && "2".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinOpenState())) ||
    			(!isWXInstalled&&!isQQInstalled)) {
    		layout_login_third_party.setVisibility(View.GONE);
		}
    	
    	//只开启qq登录 && 关闭微信登录的情况 && 手机没有安装qq客户端
    	if ("1".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQOpenState()) && 
    			"2".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinOpenState())) {
    		if(!isQQInstalled){
    			layout_login_third_party.setVisibility(View.GONE);
    		}
		}
    	
        //只开启微信 && 关闭qq
    	if ("2".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQOpenState()) && 
    			"1".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinOpenState())) {
    		if(!isWXInstalled){
    			layout_login_third_party.setVisibility(View.GONE);
    		}
		}
    	
    	// An icon shows only when its state is exactly "1" and its client is installed; e.g. QQ
    	// "1" with QQ installed and WeChat "1" without WeChat shows the QQ icon and hides the
    	// WeChat one.
    	if ("1".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQOpenState()) && isQQInstalled) {
    		md_login_qq.setVisibility(View.VISIBLE);
		}else{
			md_login_qq.setVisibility(View.GONE);
		}
    	
    	// Same rule for WeChat; these icon settings are independent of the panel checks above,
    	// which may already have hidden the whole panel.
    	if ("1".equals(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinOpenState()) && isWXInstalled) {
    		md_login_wx.setVisibility(View.VISIBLE);
		}else{
			md_login_wx.setVisibility(View.GONE);
		}
    	
	}
	
	// 注册界面事件监听
	private void setListeners() {
		// Each clear button tracks its field: visible whenever the field has at least one
		// character, INVISIBLE when it is empty.
		et_phone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_phone.getText().length() > 0) {
					btn_del_phone.setVisibility(View.VISIBLE);
				} else {
					btn_del_phone.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
		et_account.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_account.getText().length() > 0) {
					btn_del_account.setVisibility(View.VISIBLE);
				} else {
					btn_del_account.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
		//切换到用户名登录
		btn_username_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the account form and marks its tab active with the green text colour and
				// the "on" background, greying the phone tab.
				layout_account_login.setVisibility(View.VISIBLE);
		    	layout_phone_login.setVisibility(View.GONE);
		    	Resources resources = getBaseContext().getResources();
		    	ColorStateList csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_green"));
                if (csl != null) {
                	btn_username_login.setTextColor(csl);
				}
                btn_username_login.setBackgroundResource(MDResourceUtil.getDrawable(MKAccountLoginActivity.this, "md_btn_tab_on"));
                btn_phone_login.setBackgroundResource(MDResourceUtil.getDrawable(MKAccountLoginActivity.this, "md_btn_tab_grey"));
                csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_get_code"));
                if (csl != null) {
                	btn_phone_login.setTextColor(csl);
				}
			}
		});

		//切换到手机登录
		btn_phone_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reverse of the account tab: phone form shown, phone tab green with the "on"
				// background, account tab greyed.
				layout_account_login.setVisibility(View.GONE);
		    	layout_phone_login.setVisibility(View.VISIBLE);
		    	btn_username_login.setBackgroundResource(MDResourceUtil.getDrawable(MKAccountLoginActivity.this, "md_btn_tab_grey"));
		    	Resources resources = getBaseContext().getResources();
		    	ColorStateList csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_get_code"));
                if (csl != null) {
                	btn_username_login.setTextColor(csl);
				}
                btn_phone_login.setBackgroundResource(MDResourceUtil.getDrawable("md_btn_tab_on"));
                csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_green"));
                if (csl != null) {
                	btn_phone_login.setTextColor(csl);
				}
			}
		});
		// Back and close both call close(), so they behave the same here.
		btn_back.setOnClickListener(new View.OnClickListener() {// 返回登录选择界面
			public void onClick(View v) {
				close();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {// 关闭登录界面
			public void onClick(View view) {
				close();
			}
		});
		btn_del_account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				et_account.setText("");
			}
		});
		// Hides this screen before the platform opens its forgotten-password flow.
		tv_forget_passwd.setOnClickListener(new View.OnClickListener() {// 忘记密码
			public void onClick(View view) {
				hide();
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).forgetPasswd();
			}
		});
		btn_account_login_submit.setOnClickListener(new View.OnClickListener() {// 账号登录

			@Override
			public void onClick(View view) {
				// Fast repeated taps are ignored; the inputs are trimmed, so a field of spaces
				// counts as empty.
				if (!MDCommonUtil.isFastDoubleClick()) {
					account = et_account.getText().toString().trim();// 用户名
					password = et_account_passwd.getText().toString().trim();// 密码

					if (TextUtils.isEmpty(account)) {
						Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "username_cantempty_tips")), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(password)) {// 密码为空
						Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantempty_tips")), Toast.LENGTH_SHORT).show();
					} else {
						// type and isCheckRight must be set before accountLogin, which decides on
						// them.
						type = 1;
						isCheckRight = true;
						accountLogin(false);
					}
				}
			}
		});
		
		btn_del_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                et_phone.setText("");
            }
        });

        // Only the phone number is needed to request a code; the request goes out as GET and its
        // reply goes to parseGetCodeData.
        btn_getpasswd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	if (!MDCommonUtil.isFastDoubleClick()){
	                // Read into a local, so requesting a code leaves the mobile field untouched;
	                // only the phone submit sets it.
	                String mobile = et_phone.getText().toString().trim();
	                
	                if (TextUtils.isEmpty(mobile)) {
	                    // 手机号为空
	                    Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mobile_cantempty_tips")), Toast.LENGTH_SHORT).show();
	                    
	                } else {
	                    MDMobileSendMethod m = new MDMobileSendMethod();
	                    m.mobile = mobile;
	                    m.get(new MDLoadingHandler(MKAccountLoginActivity.this) {
	    					@Override
	    					public void onSuccess(String content) {
	    						super.onSuccess(content);
	    						parseGetCodeData(content);
	    					}

	    					@Override
	    					public void onFailure(Throwable e) {
	    						// On network failure a toast is shown before the handler's own
	    						// failure handling; the countdown is not started.
	    						Toast.makeText(mContext, 
	    								getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
	    						super.onFailure(e);
	    					}
	    				});
	                }
            	}
            }
        });
        
        // Checks the phone number first, then the code, and shows one toast for the first empty
        // one.
        btn_phone_login_submit.setOnClickListener(new View.OnClickListener() {// 手机号登录

			@Override
			public void onClick(View view) {
				if (!MDCommonUtil.isFastDoubleClick()) {
					mobile = et_phone.getText().toString().trim();// 手机号
					code = et_phone_passwd.getText().toString().trim();// 验证码

					if (TextUtils.isEmpty(mobile)) {
                        // 手机号为空
                        Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mobile_cantempty_tips")), Toast.LENGTH_SHORT).show();
                        
                    } else if (TextUtils.isEmpty(code)) {
						Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "code_cantempty_tips")), Toast.LENGTH_SHORT).show();
					} else {
						// type 2 makes accountLogin send the mobile request with the stored mobile
						// and code.
						type = 2;
						isCheckRight = true;
						accountLogin(false);
					}
				}
			}
		});
        
        md_login_wx.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (!MDCommonUtil.isFastDoubleClick()) {
        			// Starts WeChat authorisation with a fixed scope and state string; the outcome
        			// returns through the success listener registered in onCreate, not through
        			// this handler.
        			SendAuth.Req req = new SendAuth.Req();
        			req.scope = "snsapi_userinfo";
        			req.state = "@123";
        			iwxapi.sendReq(req);
        		}
        	}
        });
        
        md_login_qq.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (!MDCommonUtil.isFastDoubleClick()) {
        			// The QQ app id comes from the platform; the listener built here receives the
        			// login result both directly and through onActivityResult.
        			mTencent = Tencent.createInstance(
        					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQAppId(),
        					getApplicationContext());
        			iUiListener = new MKQQBaseUiListener(mContext);
        			mTencent.login(MKAccountLoginActivity.this, "all", iUiListener);
        		}
        	}
        });
	}

    /**
     * Only these two request codes are forwarded to the QQ SDK, with the listener from the last QQ
     * icon click; all others go straight to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// QQ 登录相关的请求码
    	if (requestCode == 11101
				|| requestCode == 10102
				) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					iUiListener);
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The countdown starts at countdownSeconds 60 and each tick first drops it by one, so the first
			// tick shows "(59)" and the last shows "(1)". At 0 s, 1 s … 58 s the button is
			// disabled; the tick at 59 s lands in the else branch and re-enables it.
			if (countdownSeconds > 1) {
				// Decrementing before formatting is what makes the first label read 59 rather than
				// 60.
				countdownSeconds--;
				Resources resources = getBaseContext().getResources();
				ColorStateList csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_reget_code"));
                if (csl != null) {
                	btn_getpasswd.setTextColor(csl);
				}
				btn_getpasswd.setText(getResources().getString(MDResourceUtil.getString(mContext, "change_phone_reget_code")) + "(" + countdownSeconds + ")");
				btn_getpasswd.setEnabled(false);
				// Reposts itself, so the countdown keeps running until the else branch stops it or
				// onDestroy removes it.
				handler.postDelayed(this, 1000);
			} else {
				Resources resources = getBaseContext().getResources();
				ColorStateList csl = resources.getColorStateList(MDResourceUtil.getColor(mContext, "md_get_code"));
                if (csl != null) {
                	btn_getpasswd.setTextColor(csl);
				}
				btn_getpasswd.setText(getResources().getString(MDResourceUtil.getString(mContext, "change_phone_reget_code")));
				btn_getpasswd.setEnabled(true);
				// Reset so the next successful code request starts again from 60; removing the
				// callbacks also clears any queued duplicate post.
				countdownSeconds = 60;
				handler.removeCallbacks(runnable);
			}
		}
	};

	/**
     * 解析登录返回的info字符串
     * @param content
     */
    private void parseLoginData(String content) {
        // Used for both account and mobile replies; a body that is not JSON is logged and ignored
        // with no toast.
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo != null) {
            int code = jo.optInt("code");
            // optInt gives 0 when code is missing, so a reply without it counts as failure; the
            // SMS code field is cleared on any failure, even after an account login.
            if (code != 200) {
            	et_phone_passwd.setText("");
                Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                // On success the server message is still toasted, then the user fields are read
                // from data; a missing data object leaves the stored user untouched.
                jo = jo.optJSONObject("data");
                if (jo != null) {
                    String uuid = jo.optString("uuid");
                    String ssid = jo.optString("ssid");
                    long expireTime = jo.optLong("expireTime");
                    // Flags default to 0 when absent, and only a value of 1 becomes true below;
                    // e.g. hasMobile 2 is stored as false.
                    int hasMobile = jo.optInt("hasMobile", 0);
                    String mobile = jo.optString("mobile", "");// 绑定的手机号
                    String userName = jo.optString("userName");// 用户名
                    
                    int hasRealInfo = jo.optInt("hasRealInfo", 0);// 是否认证
                    String realName = jo.optString("realName");// 真实姓名
                    String idCard = jo.optString("idCard");// 身份证号
                    String showName = jo.optString("displayName");// 前台展示的昵称
                    String showNameType = jo.optString("showNameType");// 展示名称类型
                    String headimg = jo.optString("headimg");// 头像
                    String nickname = jo.optString("nickname");// 用户昵称
                    String platformUserName = jo.optString("platformUserName", "");// 平台账号名
                    
                    // isLogin is true only when the shared user had no uuid yet, i.e. no earlier
                    // session; it is passed to refreshUserInfo at the end.
                    Boolean isLogin = false;
                    MKUserInfo userInfo = MKCommplatform.getInstance(this).getUserInfo();
                    if (userInfo.getUuid() == null || userInfo.getUuid().length() == 0)
                    {
                        isLogin = true;
                    }
                    userInfo.setExpireTime(expireTime);
                    userInfo.setHasMobile(hasMobile == 1);
                    userInfo.setHasRealInfo(hasRealInfo == 1);
                    userInfo.setRealName(realName);
                    userInfo.setIdCard(idCard);
                    userInfo.setUserName(userName);
                    userInfo.setSsid(ssid);
                    userInfo.setUuid(uuid);
                    userInfo.setLogin(true);
                    // isExperienceUser decides the tourist flag that accountLogin and
                    // wxAccountLogin later check before adding the tourist uuid.
                    userInfo.setTourist(jo.optInt("isExperienceUser", 0) == 1);
                    userInfo.setShowName(showName);
                    userInfo.setShowNameType(showNameType);
                    userInfo.setHeadimg(headimg);
                    userInfo.setNickname(nickname);
                    userInfo.setPlatformUserName(platformUserName);
                    userInfo.setBindPhoneNum(mobile);
                    // The same object is written back to the platform and added to its account
                    // list; it is modified in place first, so every holder of that reference sees
                    // the new values.
                    MKCommplatform.getInstance(this).setUserInfo(userInfo);
                    MKCommplatform.getInstance(this).addAccountLogin(userInfo);
                    
                    // uuid and ssid are also saved to shared preferences.
                    MDSharedPreferencesUtil.setParam(this, "uuid", uuid);
                    MDSharedPreferencesUtil.setParam(this, "ssid", ssid);
                    
                    //登录成功后开启浮动工具栏
                    if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar()){
                    	// The toolbar service starts only when the SDK settings ask for it.
                    	MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
                    }
                    
                    // Runs last, after the user info, account list and preferences are updated.
                    MKCommplatform.getInstance(getApplicationContext()).refreshUserInfo(isLogin);
                }
            }
        }
    }
    
    /**
     * 获取验证码数据解析
     * @param content
     */
    private void parseGetCodeData(String content) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo != null) {
            // On code 200 the countdown is posted with no delay, so the button is disabled and
            // shows (59) at once; other codes only toast the server message.
            int code = jo.optInt("code");
            if (code != 200) {
                Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
            } else {
            	// 开始倒计时
            	handler.postDelayed(runnable, 0);
                Toast.makeText(this, MDResourceUtil.getString("sendcode_success"), Toast.LENGTH_SHORT).show();
            }
        }
    }
	
	/**
	 * 手机登陆，帐号登录
	 */
	private void accountLogin(boolean isCover) {
		
		// Sends one request chosen by type; the reply goes to parseLoginData for both, and network
		// failures only toast.
		if (isCheckRight) {
			if (isAccountLogin()) {
				MDAccountLoginMethod m = new MDAccountLoginMethod();
				m.platform_user_name = account;
				m.password = password;

				// The current tourist uuid is attached only when the shared user is a tourist and
				// isCover is true; both submit handlers pass false.
				if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().isTourist() && isCover) {
					// 游客账号登录
					m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
				}

				m.post(new MDLoadingHandler(this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						parseLoginData(content);
					}

					@Override
					public void onFailure(Throwable e) {
						Toast.makeText(mContext, 
								getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
						super.onFailure(e);
					}
				});
			} else {
				// type other than 1 uses the mobile and code fields captured by the phone submit
				// handler.
				MDMobileLoginMethod m = new MDMobileLoginMethod();
				m.mobile = mobile;
				m.code = code;
				
				if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().isTourist() && isCover) {
					// 游客账号登录
					m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
				}

				m.post(new MDLoadingHandler(this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						parseLoginData(content);
					}

					@Override
					public void onFailure(Throwable e) {
						Toast.makeText(mContext, 
								getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
						super.onFailure(e);
					}
				});
			}

		}
	}

	/**
	 * 微信登陆
	 * @param wxLoginInfo
	 */
	private void wxAccountLogin(HashMap<String, String> wxLoginInfo,Boolean isCover) {
		// Copies the WeChat fields from the map by key; a missing key leaves that field null.
		MDWeixinLoginMethod m = new MDWeixinLoginMethod();
		m.access_token = wxLoginInfo.get("access_token");
		m.extra = wxLoginInfo.get("extra");
		m.nickname = wxLoginInfo.get("nickname");
		m.openid = wxLoginInfo.get("openid");
		m.refresh_token = wxLoginInfo.get("refresh_token");
		m.token_expire_time = wxLoginInfo.get("token_expire_time");
		m.unionid = wxLoginInfo.get("unionid");

		// Same tourist rule as accountLogin: the uuid is sent only when the user is a tourist and
		// isCover is true; the onCreate callback passes false.
		if (MKCommplatform.getInstance(
				MKGameSdkApplication.getApplication()).getUserInfo().isTourist()
				&& isCover) {
			// 游客账号登录
			m.uuid = MKCommplatform.getInstance(
					MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
		}
		// mContext is cast to Activity for the loading handler; it is this activity once findViews
		// has run.
		m.post(new MDLoadingHandler((Activity)mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseLoginWXData(content);
			}

			@Override
			public void onFailure(Throwable e) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								MDResourceUtil.getString(mContext,
										"network_cannot_connect")),
						Toast.LENGTH_SHORT).show();
				super.onFailure(e);
			}
		});
	}
	
	/**
	 * 解析微信登录返回的data字符串
	 * @param content
	 */
	public void parseLoginWXData(String content) {
		// Mirrors parseLoginData except that real-name fields are not read, so hasRealInfo,
		// realName and idCard keep whatever the shared user held before.
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			int code = jo.optInt("code");
			if (code != 200) {
				Toast.makeText(mContext, jo.optString("msg"),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, jo.optString("msg"),
						Toast.LENGTH_SHORT).show();
				// A non-200 reply only toasts here; unlike parseLoginData, no input is cleared.
				jo = jo.optJSONObject("data");
				if (jo != null) {
					String uuid = jo.optString("uuid");
					String ssid = jo.optString("ssid");
					long expireTime = jo.optLong("expireTime");
					int hasMobile = jo.optInt("hasMobile", 0);
					String mobile = jo.optString("mobile", "");// 绑定的手机号

					String userName = jo.optString("userName");// 用户名

					String showName = jo.optString("displayName");// 前台展示的昵称
					String showNameType = jo.optString("showNameType");// 展示名称类型
					String headimg = jo.optString("headimg");// 头像
					String nickname = jo.optString("nickname");// 用户昵称
					String platformUserName = jo
							.optString("platformUserName", "");// 平台账号名

					Boolean isLogin = false;
					MKUserInfo userInfo = MKCommplatform.getInstance(mContext)
							.getUserInfo();
					if (userInfo.getUuid() == null
							|| userInfo.getUuid().length() == 0) {
						isLogin = true;
					}
					// isLogin was taken above from the uuid before it is overwritten here, so a
					// first login is reported as one.
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile == 1);
					userInfo.setUserName(userName);
					userInfo.setSsid(ssid);
					userInfo.setUuid(uuid);
					userInfo.setLogin(true);
					userInfo.setTourist(jo.optInt("isExperienceUser", 0) == 1);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);

					userInfo.setShowName(showName);
					userInfo.setShowNameType(showNameType);
					userInfo.setHeadimg(headimg);
					userInfo.setNickname(nickname);

					MKCommplatform.getInstance(mContext).setUserInfo(userInfo);
					MKCommplatform.getInstance(mContext).addAccountLogin(
							userInfo);
					MDSharedPreferencesUtil.setParam(mContext, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);
					
					//登录成功后开启浮动工具栏
                    if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar()){
                    	MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
                    }

					MKCommplatform.getInstance(mContext.getApplicationContext())
							.refreshUserInfo(isLogin);
				}
			}
		}
	}
	
	/**
	 * Maps type to the request kind: only 1 means account login.
	 */
	private boolean isAccountLogin() {
		if (type == 1) {
			return true;
		} else {
			return false;
		}
	}

	// The countdown reposts itself every second; it stops with the screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
