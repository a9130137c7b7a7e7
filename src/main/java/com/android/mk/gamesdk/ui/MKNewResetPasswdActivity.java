/*
 * Lets the user set a new password and, once the server accepts it, signs the user in with the
 * account data in the reply. initViews must run before setListeners because the listeners use the
 * views it looks up. initViews also caches uuid and ssid from the platform's current user info,
 * and pwd_token from the launching intent. On submit, the listener checks both entries and sends
 * all of these in an MDNewSetPasswdMethod post. parseLoginData handles a successful reply: it
 * rewrites the shared user info, stores uuid/ssid in shared preferences, finishes every managed
 * activity and then calls resetPasswdSuccess.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.android.mk.gamesdk.http.api.MDNewSetPasswdMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKNewResetPasswdActivity extends MKBaseActivity {
    private Context mContext;
    private Button btn_submit;
    private EditText et_passwd;
    private EditText et_passwd_again;
    private ImageView btn_back;
    private ImageView btn_close;
    private TextView tv_title;
    /**
     * Copied from the current user info in initViews and sent with the request. parseLoginData
     * declares locals with the same names, so these fields are not updated on success.
     */
    private String uuid;
    private String ssid;

    /**
     * Taken from the intent extra "pwd_token"; it is null when the launching intent does not carry
     * that extra.
     */
    private String pwd_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "md_new_reset_passwd_activity"));
        initViews();
        setListeners();
    }

    @Override
    public void onResume() {
        // The requested orientation follows the SDK settings on every resume and is set before
        // super.onResume(). Any value other than SCREEN_PORTRAIT gives sensor landscape.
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

    private void initViews() {
        MKUserInfo userInfo = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo();
        uuid=userInfo.getUuid();
        ssid = userInfo.getSsid();
        pwd_token=getIntent().getStringExtra("pwd_token");

        mContext = this;
        tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "reset_passwd")));
        btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
        btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
        // Only the back button stays visible; both buttons would call close() anyway.
        btn_close.setVisibility(View.GONE);
        et_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_passwd"));
        et_passwd_again = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_passwd_again"));
        // Both fields mask their input so neither password is shown in clear text.
        et_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_passwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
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
                // The click is ignored when MDCommonUtil.isFastDoubleClick() reports true, so a
                // quick second tap sends no second request.
                if (MDCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Trimming means input of only spaces counts as empty and shows the empty-password
                // tip.
                String password = et_passwd.getText().toString().trim();

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantempty_tips")), Toast.LENGTH_SHORT).show();
                } else {
                    String password_again = et_passwd_again.getText().toString().trim();
                    if (TextUtils.isEmpty(password_again)) {
                        Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantempty_tips")), Toast.LENGTH_SHORT).show();
                    } else {
                        // The comparison is made after trimming, so "abc " and "abc" count as
                        // matching and "abc" is sent as both values.
                        if (!password_again.equals(password)) {
                            Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantdifferent_tips")), Toast.LENGTH_SHORT).show();
                        } else {
                            MDNewSetPasswdMethod   setPasswdMethod = new MDNewSetPasswdMethod();
                            setPasswdMethod.new_password=password;
                            setPasswdMethod.uuid=uuid;
                            setPasswdMethod.ssid=ssid;
                            setPasswdMethod.pwd_token=pwd_token;
                            setPasswdMethod.new_passwd_again=password_again;
                            // In both callbacks this activity's own work is paired with the
                            // MDLoadingHandler super call: onSuccess calls super first and then
                            // parses, while onFailure shows the network tip first and then calls
                            // super.
                            setPasswdMethod.post(new
                                                         MDLoadingHandler(MKNewResetPasswdActivity.this) {
                                                             @Override
                                                             public void onSuccess(String content) {
                                                                 super.onSuccess(content);

                                                                 parseLoginData(content);
                                                             }

                                                             @Override
                                                             public void onFailure(Throwable error) {
                                                                 Toast.makeText(MKNewResetPasswdActivity.this.mContext, MKNewResetPasswdActivity.this.getResources().getString(MDResourceUtil.getString(MKNewResetPasswdActivity.this.mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
                                                                 super.onFailure(error);
                                                             }

                                                         }

                            );
                        }
                    }
                }
            }
        });
    }

    /**
     * Parses the set-password reply; the error code in the JSON, not the HTTP result, decides
     * between showing the message and signing in.
     */
    private void parseLoginData(String content) {
        JSONObject jo = null;
        try {
            // If the content is not valid JSON, jo stays null and the method ends without any
            // toast.
            jo = new JSONObject(content);
            // 仅记录错误码，响应中含有token等敏感信息
            Log.e("LOGIN", "==" + jo.optInt("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo != null) {
            // optInt yields 0 when "error" is missing, so a reply without that key takes the
            // success branch.
            int errorCode = jo.optInt("error");
            if (errorCode != 0) {
                //提示信息
                Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                // The server "msg" is shown on success too. If "data" is absent, nothing else
                // happens and this screen stays open.
                Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                JSONObject joData = jo.optJSONObject("data");
                if (joData != null) {
                    String uuid = joData.optString("uuid");
                    // The new session value comes from the "token" key and becomes the ssid.
                    String ssid = joData.optString("token");
                    long expireTime = joData.optLong("expireTime");
                    int hasMobile = joData.optInt("hasMobile", 0);
                    String mobile = joData.optString("mobile", "");
                    String userName = joData.optString("displayName");
                    int hasRealInfo = joData.optInt("hasRealInfo", 0);
                    String realName = joData.optString("realName");
                    String idCard = joData.optString("idCard");
                    // userName and showName both come from "displayName"; the "showName" key feeds
                    // platformUserName, defaulting to "".
                    String showName = joData.optString("displayName");
                    String platformUserName = joData.optString("showName", "");

                    MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
                    userInfo.setExpireTime(expireTime);
                    // Only the exact value 1 maps to true; 0, a missing key or any other number
                    // gives false.
                    userInfo.setHasMobile(hasMobile == 1 ? true : false);
                    userInfo.setHasRealInfo(hasRealInfo == 1 ? true : false);

                    userInfo.setRealName(realName);
                    userInfo.setIdCard(idCard);
                    userInfo.setUserName(userName);
                    userInfo.setSsid(ssid);
                    userInfo.setUuid(uuid);
                    userInfo.setLogin(true);
                    // The tourist flag is set only when "isExperienceUser" is 1.
                    userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
                    userInfo.setPlatformUserName(platformUserName);
                    userInfo.setBindPhoneNum(mobile);
                    userInfo.setShowName(showName);

                    // The same user info object is stored back and then recorded by
                    // addAccountLogin.
                    MKCommplatform.getInstance(mContext).setUserInfo(userInfo);
                    MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);

                    // Reports a successful account switch first, then calls loginSuccess only if a
                    // login listener is registered.
                    MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).switchAccountDone(MKConstants.SWITCH_SUCCESS, userInfo);
                    if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener() != null) {
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener().loginSuccess(userInfo);
                    }
                    // 存储uuid和ssid到本地
                    MDSharedPreferencesUtil.setParam(mContext, "uuid", uuid);
                    // Both values are persisted under the keys "uuid" and "ssid" from the reply
                    // data.
                    MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);
                    // The toolbar service is started only when the SDK settings ask for a toolbar.
                    if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar())
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
                    // All managed activities, this one included, are finished before
                    // resetPasswdSuccess is called.
                    MDActivityManager.getAppManager().finishAllActivity();

                    MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).resetPasswdSuccess();
                }
            }
        }
    }
}
