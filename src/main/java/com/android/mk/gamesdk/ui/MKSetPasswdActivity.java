/*
 * Screen where a signed-in user submits a new password for the current account. onCreate inflates
 * the layout, binds the views in initViews and then attaches handlers in setListeners, which use
 * the fields initViews fills. The submit handler sends the password with the stored user's uuid
 * and ssid, and parseLoginData reads the reply. It shows a toast with the result and, when a data
 * object comes back, saves the returned platform user name on the shared user info, records the
 * account login and finishes every activity.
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
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDSetPasswdMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MKSetPasswdActivity extends MKBaseActivity {

    // 导航栏关闭、返回按钮
    private ImageView btn_close, btn_back;
    private TextView tv_title;
    // 新密码输入框
    private EditText et_new_passwd;
    // 隐藏/显示密码按钮
    private ImageView btn_hide_passwd;
    // 提交按钮
    private Button btn_submit;
    /**
     * True while the field masks its text. It starts false because initViews shows the password in
     * plain form, and the toggle flips it before acting on it.
     */
    private boolean is_hide_passwd = false;

    /**
     * Set to this activity in initViews; the listeners and parseLoginData use it for toasts and
     * resource lookups, so it is null until initViews runs.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, ids, strings and drawables are all looked up by name through MDResourceUtil.
        setContentView(MDResourceUtil.getLayout(this, "md_set_passwd_activity"));
        // initViews must come before setListeners, because setListeners dereferences the views
        // initViews assigns.
        initViews();
        setListeners();
    }

    @Override
    public void onResume() {
        // Orientation is reapplied on every resume from the SDK settings: the portrait constant
        // locks to sensor portrait, and any other value locks to sensor landscape.
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onPause (){
        super.onPause();
    }

    private void initViews() {
        mContext = this;

        tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "set_passwd")));

        btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
        btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));

        et_new_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_new_passwd"));
        btn_hide_passwd = (ImageView) findViewById(MDResourceUtil.getId(mContext, "btn_hide_passwd"));
        // The field starts unmasked, which matches is_hide_passwd being false.
        et_new_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
    }

    private void setListeners(){
        // Back and close both end the screen through close() from the base activity.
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

        // 隐藏/显示密码点击监听事件
        btn_hide_passwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first, then apply: true means masked text with the hide icon, false means
                // plain text with the show icon.
                is_hide_passwd = !is_hide_passwd;
                if (is_hide_passwd) {
                    btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_hide"));
                    et_new_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    btn_hide_passwd.setBackgroundResource(MDResourceUtil.getDrawable("md_input_show"));
                    et_new_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                et_new_passwd.postInvalidate();

                // 切换后将et_new_passwd光标置于末尾
                CharSequence charSequence = et_new_passwd.getText();
                // Swapping the transformation can move the caret, so the selection is set to
                // length() to leave it after the last character, e.g. at 6 for a six-character
                // entry.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        // 提交设置新密码按钮监听事件
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that follows the previous one too quickly is ignored, so one press does
                // not post the request twice.
                if (MDCommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Leading and trailing spaces are trimmed before sending, so input made only of
                // spaces counts as empty and stops here with a toast.
                String passwd = et_new_passwd.getText().toString().trim();
                if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantempty_tips")),Toast.LENGTH_SHORT).show();
                    return;
                }

                MDSetPasswdMethod m = new MDSetPasswdMethod();
                m.password = passwd;
                // uuid and ssid are both read from the user info currently held by MKCommplatform.
                m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
                m.ssid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getSsid();
                // The handler is given this activity. On success the raw response body goes to
                // parseLoginData; on failure a network toast is shown before the base handler
                // runs.
                m.post(new MDLoadingHandler(MKSetPasswdActivity.this) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        MKSetPasswdActivity.this.parseLoginData(content);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Toast.makeText(MKSetPasswdActivity.this.mContext, MKSetPasswdActivity.this.getResources().getString(MDResourceUtil.getString(MKSetPasswdActivity.this.mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
                        super.onFailure(error);
                    }

                });
            }
        });
    }
    // 解析提交新密码返回的信息
    private void parseLoginData(String content) {
        // If the content cannot be parsed, jo stays null and the method ends without any toast.
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(jo != null) {
            // optInt gives 0 when code is missing or not numeric, so such replies take the failure
            // branch and toast msg, which is an empty string if absent.
            int code = jo.optInt("code");
            if(code != 200) {
                Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }else {
                Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "set_passwd_success_tips")),
                        Toast.LENGTH_SHORT).show();
            }

            // The success toast has already been shown; if data is missing, the screen stays open
            // and the user info is left untouched.
            JSONObject joData = jo.optJSONObject("data");
            if(joData != null) {
                // A missing platformUserName is stored as an empty string.
                String platformUserName = joData.optString("platformUserName","");
                MKUserInfo userInfo = MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
                        .getUserInfo();
                userInfo.setPlatformUserName(platformUserName);
                // The updated info is written back through setUserInfo and then passed to
                // addAccountLogin before all activities are finished.
                MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).setUserInfo(userInfo);
                MKCommplatform.getInstance(this).addAccountLogin(userInfo);

                // 提交新密码成功后，关闭当前所有Activity
                MDActivityManager.getAppManager().finishAllActivity();
            }
        }
    }
}
