/*
 * Shows a screen where the user enters a username and password and submits them as an
 * MDAccountLoginMethod request, with the current uuid added when the user is a tourist. onCreate
 * inflates the layout, then initViews finds the views and ties the clear button's visibility to
 * the username text, and setListeners attaches the click handlers; setListeners must run after
 * initViews because it uses the views found there. A reply with code 200 goes through
 * parseLoginData, which updates the shared MKUserInfo, saves uuid and ssid, may start the toolbar
 * service and calls refreshUserInfoRealInfo.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDAccountLoginMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定类
 *
 */
public class MKAccountBind extends MKBaseActivity{


    private TextView tv_title;
    private ImageView btn_back;
    private ImageView btn_close;
    private EditText et_username;
    private ImageView btn_del_username;
    private EditText et_passwd;
    private ImageView btn_hide_passwd;
    private Button btn_submit;
    private Context mContext;
    /**
     * Tracks the password toggle: false means the text is readable, matching the
     * HideReturnsTransformationMethod set in initViews, true means it is masked.
     */
    private boolean is_hide_passwd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and every view id are looked up by name through MDResourceUtil, so the names
        // used in this class must exist in the app's resources.
        setContentView(MDResourceUtil.getLayout(this, "md_account_bind"));

        initViews();
        setListeners();

    }
    @Override
    public void onResume() {
        // Orientation is reapplied on each resume from the SDK settings: SCREEN_PORTRAIT gives
        // sensor portrait, any other value gives sensor landscape.
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    private void initViews() {
        // mContext is assigned first because every lookup below and the later toasts go through
        // it.
        mContext = this;
        tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(
                MDResourceUtil.getString(mContext, "maodou_gamecenter")));
        btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
        btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
        et_username = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_username"));
        btn_del_username = (ImageView) findViewById(MDResourceUtil.getId(mContext, "btn_del_username"));
        et_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_passwd"));
        btn_hide_passwd = (ImageView) findViewById(MDResourceUtil.getId(mContext, "btn_hide_passwd"));
        // The password starts readable, consistent with is_hide_passwd starting false.
        et_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));

        //初始化用户名栏右侧删除button状态
        btn_del_username.setVisibility(View.INVISIBLE);
        // The clear button follows the field: typing any character makes it visible, deleting the
        // last one hides it again; it starts hidden because the field begins empty.
        et_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_username.getText().length() > 0) {
                    btn_del_username.setVisibility(View.VISIBLE);
                } else {
                    btn_del_username.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void setListeners() {
        btn_del_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher above, which hides this button again.
                et_username.setText("");
            }
        });
		/*
		 * 关闭当前activity
		 */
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
        /*
         * 隐藏/显示密码
         */
        btn_hide_passwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and then applies the matching icon and transformation,
                // so the icon and the text state change together.
                is_hide_passwd = !is_hide_passwd;
                if (is_hide_passwd) {
                    btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_hide"));
                    et_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_show"));
                    et_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // After the swap, the cursor is placed after the last character so typing
                // continues at the end of the password.
                et_passwd.postInvalidate();
                CharSequence text = et_passwd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that MDCommonUtil.isFastDoubleClick reports do nothing at all, not even the
                // validation below.
                if (!MDCommonUtil.isFastDoubleClick()) {
                    // Both fields are trimmed before the empty checks, so input of only spaces
                    // counts as empty; the username is checked first, so with both empty only the
                    // username tip appears.
                    final String username = et_username.getText().toString().trim();
                    final String password = et_passwd.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(mContext, getResources().getString(
                                MDResourceUtil.getString(mContext, "username_cantempty_tips")),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(mContext, getResources().getString(
                                MDResourceUtil.getString(mContext, "password_cantempty_tips")),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //用户登录
                    MDAccountLoginMethod loginMethod = new MDAccountLoginMethod();
                    loginMethod.password = password;
                    loginMethod.platform_user_name = username;
                    // A tourist's uuid is sent with the credentials; for other users the field is
                    // left unset.
                    if(MKCommplatform.getInstance(mContext).getUserInfo().isTourist()){
                        loginMethod.uuid = MKCommplatform.getInstance(mContext).getUserInfo().getUuid();
                    }
                    // The loading handler is bound to this activity; onSuccess passes the raw body
                    // to parseLoginData, and onFailure shows the network toast before handing the
                    // error to the base handler.
                    loginMethod.post(new MDLoadingHandler(MKAccountBind.this) {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            parseLoginData(content);
                        }
                        @Override
                        public void onFailure(Throwable error) {
                            Toast.makeText(mContext, getResources().getString(
                                    MDResourceUtil.getString(mContext, "network_cannot_connect")),
                                    Toast.LENGTH_SHORT).show();
                            super.onFailure(error);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
            }


        });

    }

    /**
     * Success is code 200: the bind-success tip is shown and the data object is applied. Any other
     * code only shows msg, and unparsable text only shows the network toast, since jo stays null.
     */
    private void parseLoginData(String content) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
        }
        if(jo!=null){
            if (jo.optInt("code") != 200) {
                Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext,getResources().getString(
                        MDResourceUtil.getString(mContext, "account_bind_success_tips")), Toast.LENGTH_SHORT).show();
                // A success reply without a data object still shows the success tip but changes no
                // user state.
                JSONObject joData = jo.optJSONObject("data");
                if(joData!=null){
                    String uuid=joData.optString("uuid");
                    String ssid=joData.optString("ssid");
                    long expireTime=joData.optLong("expireTime");
                    int hasMobile = joData.optInt("hasMobile",0);
                    int hasRealInfo = joData.optInt("hasRealInfo",0);
                    String realName = joData.optString("realName");
                    String idCard = joData.optString("idCard");
                    String userName=joData.optString("userName");
                    // The shown name is read from the displayName key here, not from showName.
                    String showName=joData.optString("displayName");
                    String showNameType=joData.optString("showNameType");
                    String headimg = joData.optString("headimg");
                    String nickname = joData.optString("nickname");
                    String platformUserName = joData.optString("platformUserName");
                    String bindMobile = joData.optString("mobile", "");
                    MKUserInfo userInfo = MKCommplatform.getInstance(this).getUserInfo();
                    Boolean isLogin = false;
                    // isLogin is true only when no uuid was stored before this reply; for example
                    // a stored uuid of "" gives true, while a tourist whose uuid is already set
                    // gives false. It has to be read before setUuid below replaces the value.
                    if(userInfo.getUuid()==null||userInfo.getUuid().length()==0){
                        isLogin=true;
                    }
                    userInfo.setExpireTime(expireTime);
                    // Both flags count only the value 1 as true; 0, a missing field or another
                    // number such as 2 gives false.
                    userInfo.setHasMobile(hasMobile==1?true:false);
                    userInfo.setHasRealInfo(hasRealInfo==1?true:false);
                    userInfo.setRealName(realName);
                    userInfo.setIdCard(idCard);
                    userInfo.setUserName(userName);
                    userInfo.setSsid(ssid);
                    userInfo.setUuid(uuid);
                    userInfo.setLogin(true);
                    userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
                    userInfo.setPlatformUserName(platformUserName);
                    userInfo.setShowName(showName);
                    userInfo.setShowNameType(showNameType);
                    userInfo.setHeadimg(headimg);
                    userInfo.setNickname(nickname);
                    userInfo.setBindPhoneNum(bindMobile);
                    // The object is written back and added to the logged-in account list, then
                    // uuid and ssid are saved for MKAutoLoginActivity's next automatic login.
                    MKCommplatform.getInstance(this).setUserInfo(userInfo);
                    MKCommplatform.getInstance(this).addAccountLogin(userInfo);
                    //保存用户的uuid和ssid
                    MDSharedPreferencesUtil.setParam(this, "uuid",uuid);
                    MDSharedPreferencesUtil.setParam(this, "ssid", ssid);
                    // The floating toolbar is started only when the SDK settings ask for it.
                    if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar()){
                        //gamesdk悬浮按钮
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
                    }
                    // This path calls refreshUserInfoRealInfo rather than refreshUserInfo, passing
                    // the first-login flag computed before the uuid was replaced.
                    MKCommplatform.getInstance(getApplicationContext()).refreshUserInfoRealInfo(isLogin);
                }

            }
        }
    }
}
