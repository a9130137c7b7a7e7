/*
 * Screen that sets the password which completes registration by mobile number. initViews reads the
 * number from the "mobile" intent extra, masks its middle digits into the intro text and starts
 * the password field masked, and setListeners wires up back navigation, the mask toggle and
 * submit. Submit posts the password with the token and mobile held by MKCommplatform, and adds the
 * stored uuid only when the "isTourist" extra is true. The reply is passed straight to
 * MKCommplatform.parseUserInfoData, and this screen does no parsing of its own.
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
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDMobileNewRegisterFinishMethod;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKSetPhonePasswdActivity extends MKBaseActivity {

    private ImageView btn_back;
    private ImageView btn_close;
    private EditText et_new_passwd;
    // 隐藏/显示密码按钮
    private ImageView btn_hide_passwd;
    // 提交按钮
    private Button btn_submit;
    /**
     * True while the field is masked. It starts true because initViews applies
     * PasswordTransformationMethod to the field.
     */
    private boolean is_hide_passwd = true;
    /**
     * change_phone_intro shows the set_phone_password string with the masked number put in place
     * of PHONE_NUM.
     */
    private TextView change_phone_intro, tv_title;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "md_set_phone_passwd_activity"));
        // initViews must run first, because setListeners dereferences the views it binds.
        initViews();
        setListeners();
    }

    @Override
    public void onResume() {
        // Orientation is reapplied on each resume: the portrait constant gives sensor portrait,
        // and any other value gives sensor landscape.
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

        // The extra must be present and at least 7 characters long, otherwise substring throws.
        // For example, "12345678901" becomes "123" + "****" + "8901" = "123****8901".
        String mobile = getIntent().getStringExtra("mobile");
        StringBuilder showMobile = new StringBuilder(mobile.substring(0, 3));
        showMobile.append("****");
        showMobile.append(mobile.substring(7));

        tv_title = (TextView) findViewById(MDResourceUtil.getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(MDResourceUtil.getString(mContext, "set_passwd")));

        btn_back = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_back_btn"));
        btn_close = (ImageView) findViewById(MDResourceUtil.getId(mContext, "md_close_btn"));
        change_phone_intro = (TextView) findViewById(MDResourceUtil.getId(mContext, "change_phone_intro"));

        String set_phone_password_tips = mContext.getResources().getString(MDResourceUtil.getString(mContext, "set_phone_password"));
        // replaceAll treats PHONE_NUM as a regex and replaces each occurrence; the masked number
        // contains no $ or \, so it is inserted literally.
        change_phone_intro.setText(set_phone_password_tips.replaceAll("PHONE_NUM", showMobile.toString()));

        et_new_passwd = (EditText) findViewById(MDResourceUtil.getId(mContext, "et_new_passwd"));
        btn_hide_passwd = (ImageView) findViewById(MDResourceUtil.getId(mContext, "btn_hide_passwd"));
        et_new_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The close button is hidden, which leaves back as the only visible exit, although a
        // listener is still attached to close.
        btn_close.setVisibility(View.GONE);
        btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_submit"));
    }

    private void setListeners(){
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
                // Starting from true, the first tap unmasks the field: the flag becomes false, the
                // show icon appears and the text is shown in plain form.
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
                // The transformation swap can move the caret, so the selection is set to length()
                // to put it after the last character.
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
                // A tap that follows the previous one too quickly is ignored, so the request is
                // not posted twice.
                if (MDCommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Input is trimmed first, so a password made only of spaces is rejected here with
                // a toast.
                String passwd = et_new_passwd.getText().toString().trim();
                if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(mContext, getResources().getString(MDResourceUtil.getString(mContext, "password_cantempty_tips")),Toast.LENGTH_SHORT).show();
                    return;
                }

                // isTourist defaults to false when the extra is absent, and in that case uuid
                // stays unset on the request.
                boolean isTourist = getIntent().getBooleanExtra("isTourist", false);
                MDMobileNewRegisterFinishMethod m = new MDMobileNewRegisterFinishMethod();
                m.password = passwd;
                if(isTourist) {
                    m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
                }
                // token and mobile come from MKCommplatform, not from the "mobile" extra that was
                // only used for display.
                m.token = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getToken();
                m.mobile = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMobile();
                // On success the raw body goes to parseLoginData; on failure a network toast is
                // shown before the base handler runs.
                m.post(new MDLoadingHandler(MKSetPhonePasswdActivity.this) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        MKSetPhonePasswdActivity.this.parseLoginData(content);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Toast.makeText(MKSetPhonePasswdActivity.this.mContext, MKSetPhonePasswdActivity.this.getResources().getString(MDResourceUtil.getString(MKSetPhonePasswdActivity.this.mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
                        super.onFailure(error);
                    }

                });
            }
        });
    }
    // 解析提交新密码返回的信息
    private void parseLoginData(String content) {
        // The whole reply body is handed over with true as the third argument, and all handling of
        // the result happens inside parseUserInfoData.
        MKCommplatform.getInstance(mContext).parseUserInfoData(mContext, content, true);
    }
}
