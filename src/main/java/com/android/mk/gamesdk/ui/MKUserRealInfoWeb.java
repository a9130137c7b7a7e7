/*
 * Hosts a web page for completing user information. initWebView, reached through onCreate and
 * initViews, enables JavaScript and exposes an MDJsExtend and an MDJsCenterWrapperApp object to
 * page scripts under each class's jsClassName. It also installs MDJsCenterWebViewClient and
 * MDWebChromeClient and loads the "url" intent extra. onBackPressed ends in finish through close,
 * and failingUrl is only stored and read through its setter and getter.
 */
package com.android.mk.gamesdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.mk.gamesdk.http.web.MDJsCenterWebViewClient;
import com.android.mk.gamesdk.http.web.MDJsCenterWrapperApp;
import com.android.mk.gamesdk.http.web.MDJsExtend;
import com.android.mk.gamesdk.http.web.MDWebChromeClient;
import com.android.mk.gamesdk.util.MDResourceUtil;

import java.util.HashMap;

/**
 * @desc: 完善信息Web页面
 * @FileName: com.android.mk.gamesdk.ui.MKUserRealInfoWeb.java
 */
public class MKUserRealInfoWeb extends MKBaseActivity {
    private Context mContext;
    private WebView webview;

    private MDJsExtend js;

    private String startUrl;
    private String failingUrl;

    public HashMap<String, String> data = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "md_user_center_web"));
        findViews();
        initViews();
        setListeners();
    }

    private void findViews() {
        mContext = this;
    }

    public void initViews() {
        initWebView();
    }

    private void setListeners() {

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        webview = (WebView) findViewById(MDResourceUtil.getId(this, "md_wv"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        js = new MDJsExtend();
        // Page scripts reach each object by the name in its class's jsClassName, and the
        // MDJsExtend instance is also kept in the js field.
        webview.addJavascriptInterface(js, MDJsExtend.jsClassName);
        webview.addJavascriptInterface(new MDJsCenterWrapperApp(this, webview),
                MDJsCenterWrapperApp.jsClassName);

        webview.setWebViewClient(new MDJsCenterWebViewClient(this));
        webview.setWebChromeClient(new MDWebChromeClient(this));

        startUrl = getIntent().getStringExtra("url");
        // A missing or empty "url" extra leaves the WebView blank.
        if (!TextUtils.isEmpty(startUrl)) {
            webview.loadUrl(startUrl);
        }
    }

    public void test() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 点击系统物理返回键时调用的方法
     */
    @Override
    public void onBackPressed() {
        // close is overridden below to call finish directly.
        close();
    }

    @Override
    protected void close() {
        finish();
    }

    public void setFailingUrl(String failingUrl) {
        this.failingUrl = failingUrl;
    }

    public String getFailingUrl() {
        return failingUrl;
    }


    /**
     * 捕获back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key marks that key-down as handled, so Activity's own
        // handling of it does not run. Every other key is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        //继续传递事件
        return super.onKeyDown(keyCode, event);
    }
}
