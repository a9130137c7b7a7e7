/*
 * Second agreement prompt for an existing user who declined, warning that the game can't be
 * entered without agreeing. It builds the same two clickable, blue agreement links as the first
 * prompt, at positions that fit this text. "Yes" finishes every managed activity. "No" does the
 * same and then calls the exit-app callback, but only when an exit listener is registered.
 * findViews runs before setListeners, which needs the buttons it finds.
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
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;

public class MKOldUserAgreementAgainActivity extends MKBaseActivity implements View.OnClickListener {


    private Context mContext;
    private TextView mk_old_user_app_privacy_tv;
    private Button mk_old_user_app_privacy_no_btn;
    private Button mk_old_user_app_privacy_yes_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "mk_old_user_agreement_again_tip"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = MKOldUserAgreementAgainActivity.this;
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
        // The span offsets below depend on this exact sentence, so editing it means recomputing
        // them.
        SpannableStringBuilder style = new SpannableStringBuilder();

        style.append("若您不同意《服务协议》和《隐私政策》，很遗憾您将无法进入游戏。");

        ClickableSpan click_agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the service-agreement page with the title and URL from resources, the same
                // pair the first prompt uses.
                MKCommplatform.getInstance(mContext).goUserAgreementAccount(getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_title")), getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_url")));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline while the ForegroundColorSpan sets the colour.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan click_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy-policy page from the "1"-suffixed title and URL resources.
                MKCommplatform.getInstance(mContext).goUserAgreementAccount(getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_title1")), getResources().getString(MDResourceUtil.getString(mContext, "mk_user_app_privacy_url1")));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // End-exclusive ranges: 《 is at index 5 and 》 at 10, so [5,11) covers 《服务协议》. 和 is at 11,
        // so [12,18) covers 《隐私政策》.
        style.setSpan(click_agreement, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(click_privacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //定义前景色
        ForegroundColorSpan span_agreement = new ForegroundColorSpan(Color.parseColor("#008EF8"));
        // Colours the same two ranges blue.
        style.setSpan(span_agreement, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //定义前景色
        ForegroundColorSpan span_privacy = new ForegroundColorSpan(Color.parseColor("#008EF8"));
        style.setSpan(span_privacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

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
        int vId = v.getId();
        if (vId == mk_old_user_app_privacy_no_btn.getId()) {
            // With no exit listener registered, tapping "no" does nothing and this screen stays
            // open.
            if(MKCommplatform.getInstance(mContext).getOnExitAppListener() != null){
                // All managed activities are finished before the host app's exitAppCallBack is
                // called.
                MDActivityManager.getAppManager().finishAllActivity();
                MKCommplatform.getInstance(mContext).getOnExitAppListener().exitAppCallBack();
            }
        }
        if (vId == mk_old_user_app_privacy_yes_btn.getId()) {
            // Accepting just finishes every managed activity; nothing else is recorded here.
            MDActivityManager.getAppManager().finishAllActivity();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change to the default handling.
        super.onConfigurationChanged(newConfig);
    }


}
