/*
 * Shows an agreement page in a WebView with a title bar and a close button. The URL and title
 * arrive as intent extras, and initView reads them and sets the title. initWebView then installs
 * the SDK's own view and chrome clients and loads the URL, and setListeners routes close-button
 * clicks to this class's onClick.
 */
package com.android.mk.gamesdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.http.web.MDWebChromeClient;
import com.android.mk.gamesdk.http.web.MDWebViewClient;
import com.android.mk.gamesdk.util.MDResourceUtil;

/**
 * @desc: 用户协议Web
 * @FileName: com.android.mk.gamesdk.ui.MKUserAgreementWeb.java
 */
public class MKUserAgreementWeb extends MKBaseActivity implements View.OnClickListener {
    private LinearLayout btn_close;
    private WebView webview;

    private TextView mk_user_agreement_title;
    private String mk_agreement_title;

    private String mk_agreement_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "mk_user_agreement_web"));
        initView();
        initWebView();
        setListeners();
    }

    private void initView() {
        mk_agreement_url = getIntent().getStringExtra("mk_agreement_url");
        mk_agreement_title = getIntent().getStringExtra("mk_agreement_title");

        btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(this, "btn_close"));
        mk_user_agreement_title = (TextView) findViewById(MDResourceUtil.getId(this, "mk_user_agreement_title"));
        // The title extra is shown as it is, so a missing extra leaves the title text empty.
        mk_user_agreement_title.setText(mk_agreement_title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webview = (WebView) findViewById(MDResourceUtil.getId(this, "md_wv"));
        // JavaScript is enabled so that scripts on the agreement page can run inside the WebView.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setSupportZoom(false);
        webview.setWebViewClient(new MDWebViewClient(this));
        webview.setWebChromeClient(new MDWebChromeClient(this));
        // With no URL extra, or an empty one, the WebView stays blank and only the close button
        // does anything.
        if (!TextUtils.isEmpty(mk_agreement_url)) {
            webview.loadUrl(mk_agreement_url);
        }
    }

    private void setListeners() {
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by view id, and only the close button is registered with this
        // listener.
        if (id == btn_close.getId()) {
            finish();
        }
    }

}
