/*
 * Registers a user-name-and-password account and, when the server accepts it, stores the returned
 * session as the current user. initViews looks up views by resource name and keeps the clear
 * button's visibility in step with the username field. setListeners handles back and close, the
 * password show/hide toggle and submit. Submit checks the trimmed fields and posts an
 * MDUserNameRegisterMethod through an MDLoadingHandler. On a reply, parseLoginData updates the
 * shared MKUserInfo from MKCommplatform, saves uuid and ssid to shared preferences, may start the
 * floating toolbar, and finally calls refreshUserInfo.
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
import com.android.mk.gamesdk.http.api.MDUserNameRegisterMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 游戏厅用户名注册界面
 * @FileName: com.android.mk.gamesdk.ui.MKUserNameRegister.java
 */
public class MKUserNameRegister extends MKBaseActivity {
    private Context mContext;
    private ImageView btn_back;
    private ImageView btn_close;
    private ImageView btn_del_username;
    private ImageView btn_hide_passwd;
    private Button btn_submit;

    private EditText et_username;
    private EditText et_passwd;

    private TextView tv_title;

    /**
     * False means the password is shown as plain text, which matches the transformation method
     * that initViews sets on the field.
     */
    private boolean is_hide_passwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "md_username_register"));
        initViews();
        setListeners();
    }

    /**
     * Any orientation setting other than SCREEN_PORTRAIT selects sensor landscape, and this is
     * applied again on every resume.
     */
    @Override
    public void onResume() {
        /**
         * 根据SDK配置设置屏幕方向
         */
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
        mContext = this;

        tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "maodou_gamecenter")));

        btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
        btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));

        et_username = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_username"));
        btn_del_username = (ImageView) findViewById(MDResourceUtil.getId(mContext, "btn_del_username"));

        et_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_passwd"));
        btn_hide_passwd = (ImageView) findViewById(MDResourceUtil.getId(mContext, "btn_hide_passwd"));
        // HideReturnsTransformationMethod displays the password as typed, so the field starts out
        // readable, in step with is_hide_passwd starting as false.
        et_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
        // INVISIBLE keeps the button's space in the layout, so the row does not shift when the
        // watcher later shows the button.
        btn_del_username.setVisibility(View.INVISIBLE);
        et_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, shows the clear button, and emptying the
                // field hides it again.
                if (et_username.getText().length() > 0) {
                    btn_del_username.setVisibility(View.VISIBLE);
                } else {
                    btn_del_username.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setListeners() {
        btn_del_username.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which hides this button again.
                et_username.setText("");
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and close both go through close from the base activity, so the two buttons
                // behave the same.
                MKUserNameRegister.this.close();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKUserNameRegister.this.close();
            }
        });

        btn_hide_passwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press flips the state. True masks the characters with
                // PasswordTransformationMethod and shows the md_input_hide icon, while false
                // returns to plain text with the md_input_show icon.
                is_hide_passwd = !is_hide_passwd;
                if (is_hide_passwd) {
                    btn_hide_passwd.setBackgroundResource(MDResourceUtil
                            .getDrawable("md_input_hide"));
                    et_passwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    btn_hide_passwd.setBackgroundResource(MDResourceUtil
                            .getDrawable("md_input_show"));
                    et_passwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                // The field is redrawn with the new transformation.
                et_passwd.postInvalidate();
                // Switching the transformation method can move the cursor, so it is put back after
                // the last character; with "abc123" typed, the selection is set to 6.
                CharSequence charSequence = et_passwd.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as too close to the previous one are
                // ignored, so the request is not posted twice.
                if (!MDCommonUtil.isFastDoubleClick()) {
                    // Both fields are trimmed, so input made only of spaces counts as empty. The
                    // username is checked first, so if both fields are empty only the username
                    // toast appears.
                    String username = et_username.getText().toString().trim();
                    String passwd = et_passwd.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(
                                mContext,
                                getResources()
                                        .getString(
                                                MDResourceUtil
                                                        .getString(
                                                                mContext,
                                                                "username_cantempty_tips")),
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(passwd)) {
                        Toast.makeText(
                                mContext,
                                getResources()
                                        .getString(
                                                MDResourceUtil
                                                        .getString(
                                                                mContext,
                                                                "password_cantempty_tips")),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        MDUserNameRegisterMethod m = new MDUserNameRegisterMethod();
                        m.password = passwd;
                        m.platform_user_name = username;
                        // Only when the current user is a tourist is its uuid sent with the
                        // request; otherwise the uuid field is left unset.
                        if (MKCommplatform.getInstance(mContext).getUserInfo().isTourist()) {
                            m.uuid = MKCommplatform.getInstance(mContext).getUserInfo().getUuid();
                        }
                        // The handler is built with this activity, and each override still calls
                        // the matching super method.
                        m.post(new MDLoadingHandler(MKUserNameRegister.this) {

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                // The raw reply goes to parseLoginData, which shows its own toast
                                // for both server errors and success.
                                parseLoginData(content);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // The network toast is shown before super.onFailure runs.
                                Toast.makeText(mContext,
                                        getResources().getString(MDResourceUtil.getString(mContext,
                                                "network_cannot_connect")),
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
            }
        });
    }

    /**
     * Turns the server reply into the logged-in user. If the text cannot be parsed as JSON, the
     * network toast is shown and jo stays null, so nothing else happens. A code other than 200
     * shows the server's msg. Code 200 shows the success toast and then applies the data object,
     * if there is one.
     */
    private void parseLoginData(String content) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
        }
        if (jo != null) {
            // optInt gives 0 when "code" is missing, so such a reply takes the failure branch and
            // shows the server's msg, which may be empty.
            int code = jo.optInt("code"); // 是否成功
            if (code != 200) {
                // 失败信息
                Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                // 成功提示信息
                Toast.makeText(mContext,
                        getResources().getString(MDResourceUtil.getString(mContext, "username_register_success_tips")),
                        Toast.LENGTH_SHORT).show();

                // Without a data object the success toast has already been shown, but the user
                // info is left untouched.
                JSONObject joData = jo.optJSONObject("data");
                if (joData != null) {
                    String uuid = joData.optString("uuid");
                    String ssid = joData.optString("ssid");
                    long expireTime = joData.optLong("expireTime");
                    // Both flags default to 0, and below only the value 1 counts as true.
                    int hasMobile = joData.optInt("hasMobile", 0);
                    int hasRealInfo = joData.optInt("hasRealInfo", 0);
                    String realName = joData.optString("realName");
                    String idCard = joData.optString("idCard");
                    String userName = joData.optString("userName");
                    String showName = joData.optString("displayName");
                    String showNameType = joData.optString("showNameType");
                    String headimg = joData.optString("headimg");
                    String nickname = joData.optString("nickname");
                    String platformUserName = joData.optString("platformUserName");
                    // An absent mobile field leaves an empty string as the bound number.
                    String bindMobile = joData.optString("mobile", "");

                    // 是否不是本地切帐号登录
                    Boolean isLogin = false;
                    // isLogin must be decided before setUuid below overwrites the stored uuid. It
                    // is true only when no uuid was held yet, for example on a fresh start, and
                    // stays false when an account such as a tourist was already signed in.
                    MKUserInfo userInfo = MKCommplatform.getInstance(this)
                            .getUserInfo();
                    if (userInfo.getUuid() == null
                            || userInfo.getUuid().length() == 0) {
                        isLogin = true;
                    }

                    // The object returned by getUserInfo is updated in place, field by field, and
                    // then handed back to MKCommplatform below.
                    userInfo.setExpireTime(expireTime);
                    userInfo.setHasMobile(hasMobile == 1);
                    userInfo.setHasRealInfo(hasRealInfo == 1);
                    userInfo.setRealName(realName);
                    userInfo.setIdCard(idCard);
                    userInfo.setUserName(userName);
                    userInfo.setSsid(ssid);
                    userInfo.setUuid(uuid);
                    userInfo.setLogin(true);
                    // A reply without isExperienceUser clears the tourist flag, because the
                    // default is 0.
                    userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
                    userInfo.setShowName(showName);
                    userInfo.setShowNameType(showNameType);
                    userInfo.setHeadimg(headimg);
                    userInfo.setNickname(nickname);
                    userInfo.setPlatformUserName(platformUserName);
                    userInfo.setBindPhoneNum(bindMobile);

                    // The updated user is set as current and then recorded through
                    // addAccountLogin.
                    MKCommplatform.getInstance(this).setUserInfo(userInfo);
                    MKCommplatform.getInstance(this).addAccountLogin(userInfo);

                    // uuid and ssid are saved under keys of the same names.
                    MDSharedPreferencesUtil.setParam(this, "uuid", uuid);
                    MDSharedPreferencesUtil.setParam(this, "ssid", ssid);

                    // The floating toolbar is started only when the SDK settings ask for it.
                    if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings()
                            .isNeedToolbar()) {
                        // 漂浮工具栏
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
                                .startToolbarService();
                    }
                    // This runs last, after the user info, account record and preferences are all
                    // updated, and passes isLogin so the refresh can tell a fresh login from a
                    // change to an account already signed in.
                    MKCommplatform.getInstance(getApplicationContext()).refreshUserInfo(isLogin);
                }

            }
        }
    }
}
