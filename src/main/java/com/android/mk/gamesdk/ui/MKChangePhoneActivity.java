/*
 * Checks the user's current bound phone with an SMS code as the first step of changing it.
 * initViews reads mobile, uuid, ssid and the display name from the platform user info and fills in
 * the masked number and hint text. The get-code button asks the server to send a code to that
 * number, and a successful send starts a 60-second resend countdown that runnable drives on
 * handler. Submit sends the entered code with mobile, uuid and ssid for checking; on success it
 * opens MKChangePhoneNextActivity with the mobile and code and finishes this screen. Replies here
 * count as success when their error field reads 0.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDCheckBindPhoneMethod;
import com.android.mk.gamesdk.http.api.MDMobileSendMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机时验证原手机的activity
 * 
 */
public class MKChangePhoneActivity extends MKBaseActivity {
    private Context mContext;
    /**
     * mobile, uuid, ssid and the name fields are fixed once in initViews. code is refreshed on
     * each submit and later passed to the next screen.
     */
    private String mobile, code, showName, maskedShowName, uuid, ssid;

    private LinearLayout btn_back;

    private LinearLayout btn_close;

    private TextView tv_title, md_layout_hint_tv1, md_layout_title_rl_tv2;

    private EditText et_code;

    private Button btn_getpasswd, btn_submit;

    /**
     * Seconds left in the resend countdown. The first tick shows 59, and the field goes back to 60
     * when the countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * Created while the activity is constructed, so runnable runs on the main thread and can
     * update the button directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(MKChangePhoneActivity.this,
                "md_change_phone_activity"));
        initViews();
        setListeners();
    }

    public void onResume() {
        // Orientation is read from the SDK settings on every resume. The portrait constant picks
        // sensor portrait, and any other value picks sensor landscape.
        int orientation = MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation();
        if (orientation == MKConstants.SCREEN_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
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
                // Close leaves the whole flow by finishing every tracked activity, while back
                // closes only this screen.
                MDActivityManager.getAppManager().finishAllActivity();
            }
        });

        btn_getpasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MDCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The button is disabled while a countdown runs, so a new send can only start
                // after the countdown ends or before the first one.
                mobileSend();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MDCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Kept in a field so startChangePhoneNext can pass on the same code after the
                // server accepts it.
                code = et_code.getText().toString().trim();

                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(
                            mContext,
                            getResources()
                                    .getString(
                                            MDResourceUtil
                                                    .getString(mContext,
                                                            "code_cantempty_tips")),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The server checks the code against the bound mobile for this uuid and ssid, and
                // parseCheckBindPhoneData handles the result.
                MDCheckBindPhoneMethod m = new MDCheckBindPhoneMethod();
                m.ssid = ssid;
                m.uuid = uuid;
                m.code = code;
                m.mobile = mobile;
                m.post(new MDLoadingHandler(MKChangePhoneActivity.this) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        parseCheckBindPhoneData(content);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Toast.makeText(
                                mContext,
                                getResources()
                                        .getString(
                                                MDResourceUtil
                                                        .getString(
                                                                mContext,
                                                                "network_cannot_connect")),
                                Toast.LENGTH_SHORT).show();
                        super.onFailure(error);
                    }
                });
            }
        });
    }

    private void initViews() {
        mContext = MKChangePhoneActivity.this;

        MKUserInfo userInfo = MKCommplatform.getInstance(
                MKGameSdkApplication.getApplication()).getUserInfo();
        // For 12345678901 the masked form built below is 123****8901, keeping the first 3 and
        // everything from index 7 on. The number needs at least 7 characters or substring throws.
        mobile = userInfo.getBindPhoneNum();
        uuid = userInfo.getUuid();
        ssid = userInfo.getSsid();
        showName = userInfo.getShowName();

		/* 隐藏手机中间四位 */
        String showMobile = new StringBuilder(mobile.substring(0, 3)).append("****")
                .append(mobile.substring(7)).toString();
        // A name longer than 5 characters keeps its first 3 and last 2 characters around four
        // asterisks, so abcdefgh becomes abc****gh. A name of 5 or fewer characters is shown
        // unmasked.
        if (showName.length() > 5) {
            maskedShowName = new StringBuilder(showName.substring(0, 3)).append("****")
                    .append(showName.substring(showName.length() - 2)).toString();
        } else {
            maskedShowName = showName;
        }

        tv_title = (TextView) findViewById(MDResourceUtil
                .getId(mContext, "md_title"));
        tv_title.setText(mContext.getResources().getString(
                MDResourceUtil.getString(mContext, "user_center")));

        btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(
                MKChangePhoneActivity.this, "md_back_btn"));

        btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(
                MKChangePhoneActivity.this, "md_close_btn"));

        md_layout_hint_tv1 = (TextView) findViewById(MDResourceUtil.getId(
                mContext, "md_layout_hint_tv1"));

        md_layout_title_rl_tv2 = (TextView) findViewById(MDResourceUtil.getId(
                mContext, "md_layout_title_rl_tv2"));

        btn_getpasswd = (Button) findViewById(MDResourceUtil.getId(mContext,
                "btn_getpasswd"));

        et_code = (EditText) findViewById(MDResourceUtil.getId(mContext,
                "et_code"));
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);

        btn_submit = (Button) findViewById(MDResourceUtil.getId(mContext,
                "btn_submit"));

        String change_phone_tips = mContext.getResources().getString(
                MDResourceUtil.getString(mContext, "mk_change_phone1"));

        // The title row always shows the masked bound number, whatever the display name is.
        md_layout_title_rl_tv2.setText(showMobile);
        // If the display name starts with a digit, the hint uses the masked mobile; otherwise it
        // uses the masked display name. In both cases every PHONE_NUM in the hint template is
        // replaced.
        if (showName.startsWith("0") || showName.startsWith("1")
                || showName.startsWith("2") || showName.startsWith("3")
                || showName.startsWith("4") || showName.startsWith("5")
                || showName.startsWith("6") || showName.startsWith("7")
                || showName.startsWith("8") || showName.startsWith("9")) {
            md_layout_hint_tv1.setText(change_phone_tips.replaceAll(
                    "PHONE_NUM", showMobile));
        } else {
            md_layout_hint_tv1.setText(change_phone_tips.replaceAll(
                    "PHONE_NUM", maskedShowName));
        }
    }

    /**
     * Asks the server to send an SMS code to the bound mobile. Only the number is sent, and the
     * reply goes to parseGetCodeData.
     */
    private void mobileSend() {
        MDMobileSendMethod m = new MDMobileSendMethod();
        m.mobile = mobile;
        m.post(new MDLoadingHandler(MKChangePhoneActivity.this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseGetCodeData(content);
            }

            @Override
            public void onFailure(Throwable error) {
                Toast.makeText(
                        mContext,
                        getResources()
                                .getString(
                                        MDResourceUtil
                                                .getString(
                                                        mContext,
                                                        "network_cannot_connect")),
                        Toast.LENGTH_SHORT).show();
                super.onFailure(error);
            }
        });
    }

    /**
     * Content that fails to parse is dropped with no message. A nonzero error shows the server's
     * msg text. A reply with no error field reads as 0 and is treated as a successful send.
     */
    private void parseGetCodeData(String content) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo == null) {
            return;
        }
        int error_code = jo.optInt("error");
        if (error_code != 0) {
            Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // With zero delay the first tick is queued at once, so soon after a successful send
            // the button shows 59 and is disabled.
            handler.postDelayed(runnable, 0);
            Toast.makeText(this, MDResourceUtil.getString("sendcode_success"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void parseCheckBindPhoneData(String content) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo == null) {
            return;
        }
        int error_code = jo.optInt("error");
        if (error_code != 0) {
            Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The next screen is started first, and then this one finishes, so back from the next
            // step does not return to this verification screen.
            startChangePhoneNext();
            finish();
        }
    }

    private void startChangePhoneNext() {
        // Passes the bound mobile and the accepted code to the next step as the extras "mobile"
        // and "code".
        startActivity(new Intent(mContext, MKChangePhoneNextActivity.class).putExtra("mobile", mobile).putExtra("code", code));
    }

    /**
     * Resend countdown tick. While countdownSeconds is above 1 it decrements, shows "N秒后" followed by the
     * resend label, keeps the button disabled and reposts itself after 1000 ms. Starting from 60,
     * the labels run from 59 down to 1.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (countdownSeconds > 1) {
                countdownSeconds--;
                // The text color comes from a color state list looked up by name: md_reget_code
                // while counting down and mk_reg_login once the countdown ends. A null list leaves
                // the current color unchanged.
                Resources res = getBaseContext().getResources();
                ColorStateList csl = res.getColorStateList(MDResourceUtil.getColor(mContext, "md_reget_code"));
                if (csl != null) {
                    btn_getpasswd.setTextColor(csl);
                }
                btn_getpasswd.setText(countdownSeconds
                        + "秒后"
                        + getResources().getString(
                        MDResourceUtil.getString(mContext,
                                "change_phone_reget_code")));
                btn_getpasswd.setEnabled(false);
                handler.postDelayed(this, 1000);
            } else {
                // On the tick after 1 is shown, restore the normal color and label, re-enable the
                // button and reset countdownSeconds to 60 for the next send.
                Resources res = getBaseContext().getResources();
                ColorStateList csl = res.getColorStateList(MDResourceUtil.getColor(mContext, "mk_reg_login"));
                if (csl != null) {
                    btn_getpasswd.setTextColor(csl);
                }
                btn_getpasswd.setText(getResources().getString(
                        MDResourceUtil.getString(mContext,
                                "change_phone_reget_code")));
                btn_getpasswd.setEnabled(true);
                countdownSeconds = 60;
                handler.removeCallbacks(runnable);
            }
        }
    };

    // The countdown reposts itself every second; it stops with the screen.
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
