/*
 * Asks an existing user to accept the service agreement and privacy policy. The prompt text
 * carries two blue, non-underlined clickable ranges, and each opens an agreement page through
 * goUserAgreementAccount with a title and URL from string resources. Tapping "no" calls
 * oldUserAgreementAgain and finishes this screen; "yes" only finishes it. findViews must run
 * before setListeners, which uses the buttons it finds.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKOldUserAgreementActivity extends MKBaseActivity implements View.OnClickListener {


    private Context mContext;
    private TextView mk_old_user_app_privacy_tv;
    private Button mk_old_user_app_privacy_no_btn;
    private Button mk_old_user_app_privacy_yes_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "mk_old_user_agreement_tip"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = MKOldUserAgreementActivity.this;
        findViews();
        setListeners();
    }

    /**
     * 绑定Views
     */
    private void findViews() {
        mk_old_user_app_privacy_tv = (TextView) findViewById(MDResourceUtil.getId(this, "mk_old_user_app_privacy_tv"));
        mk_old_user_app_privacy_no_btn = (Button) findViewById(MDResourceUtil.getId(this, "mk_old_user_app_privacy_no_btn"));
        mk_old_user_app_privacy_yes_btn = (Button) findViewById(MDResourceUtil.getId(this, "mk_old_user_app_privacy_yes_btn"));

        // The span offsets below are fixed character positions in this text, so any change to the
        // wording needs new offsets.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("请充分阅读并理解示例站《服务协议》和《隐私政策》的全部条款，同意后即可开始游戏。");
        ClickableSpan click_agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the service-agreement page with the title and URL from the resource
                // strings mk_user_app_privacy_title and mk_user_app_privacy_url.
                MKCommplatform.getInstance(mContext).goUserAgreementAccount(getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_title")), getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_url")));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is turned off; the colour comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan click_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy-policy page using the resource strings with the "1" suffix.
                MKCommplatform.getInstance(mContext).goUserAgreementAccount(getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_title1")), getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_url1")));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Ranges are end-exclusive: 《 is at index 11 and 》 at 16, so [11,17) covers 《服务协议》.
        // [18,24) covers 《隐私政策》, since 和 sits at 17.
        style.setSpan(click_agreement, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(click_privacy, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //定义前景色
        ForegroundColorSpan span_agreement = new ForegroundColorSpan(Color.parseColor("#008EF8"));
        // The same ranges get the blue colour so the clickable words stand out.
        style.setSpan(span_agreement, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //定义前景色
        ForegroundColorSpan span_privacy = new ForegroundColorSpan(Color.parseColor("#008EF8"));
        style.setSpan(span_privacy, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mk_old_user_app_privacy_tv.setMovementMethod(LinkMovementMethod.getInstance());//设置文字可点击，不设置文字不可点击！
        mk_old_user_app_privacy_tv.setText(style);

    }


    /**
     * 绑定监听事件
     */
    private void setListeners() {
        mk_old_user_app_privacy_no_btn.setOnClickListener(this);
        mk_old_user_app_privacy_yes_btn.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // The two checks are independent, but the button ids differ, so at most one branch runs.
        int vId = v.getId();
        if (vId == mk_old_user_app_privacy_no_btn.getId()) {
            // Declining leads to oldUserAgreementAgain before this screen closes.
            MKCommplatform.getInstance(mContext).oldUserAgreementAgain();
            finish();
        }
        if (vId == mk_old_user_app_privacy_yes_btn.getId()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the default handling; no layout is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }
}
