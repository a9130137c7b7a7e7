/*
 * Hosts a WebView payment page loaded from the intent's "url" extra and turns payment outcomes
 * into a load of a result page. URLs the page navigates to are routed by shouldOverrideUrlLoading:
 * WeChat wap links and links containing channel_id=35 go to external apps, and other links load in
 * place. weixinPay sends a request through the WeChat SDK, and its outcome comes back through the
 * OnWXPayStatusListener registered in onCreate. aliPay runs the Alipay SDK on a worker thread and
 * posts the result map to mHandler. Both paths set a pay status code on MKCommplatform and load
 * the result page with a query built by MDHttpUtil.makeRquest from getData and the game_secret
 * param.
 */
package com.android.mk.gamesdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.api.OnWXPayStatusListener;
import com.android.mk.gamesdk.http.web.MDJsExtend;
import com.android.mk.gamesdk.http.web.MDJsWrapperApp;
import com.android.mk.gamesdk.http.web.MDJsWrapperUser;
import com.android.mk.gamesdk.http.web.MDWebChromeClient;
import com.android.mk.gamesdk.http.web.MDWebViewClient;
import com.android.mk.gamesdk.util.MDHttpUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MKPayWeb extends MKBaseActivity {
	/**
	 * Tags the Alipay result message so that mHandler can recognise it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * The key handleIsPayDone reads from the JavaScript bridge's store.
	 */
	private static String PAYDONEKEY = "paydone";
	/**
	 * Value of the result page's status parameter; cancel and failure both send PAYFAILSTATUS, and
	 * only the pay status on MKCommplatform tells them apart.
	 */
	private static String PAYSUCCESSSTATUS = "1";
	private static String PAYFAILSTATUS = "2";
	/**
	 * Read in onCreate and used both to create and to register the IWXAPI.
	 */
	private String WX_APP_ID;
	
	private IWXAPI iwxapi; // 微信SDK接口调用所需要的对象


	private String startUrl;
	private String failingUrl;
	public String getFailingUrl() {
		return failingUrl;
	}

	public void setFailingUrl(String failingUrl) {
		this.failingUrl = failingUrl;
	}

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Starts empty, so getData sends "" until setOrderId is called; onBackPressed also passes it
	 * to checkOrder.
	 */
	private String order_id = "";// 订单号

	private WebView webview;

	
	private Context mContext;

	/**
	 * Created in initWebView; handleIsPayDone reads from it.
	 */
	private MDJsExtend js;

	/**
	 * 支付宝SDK支付结果回调handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The handler is created on the main thread during activity construction, so loadUrl runs
		// on the UI thread even though the result comes from payThread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The URL is a local variable, so each message appends exactly one query string to
				// the bare base.
				String url = "https://pay.example/order/android/resultpage?";
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				Log.e("TAG111", resultInfo+"===="+resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("0");
					// For result 9000, the pay status is "0" and the page status is "1".
					url += MDHttpUtil.makeRquest(getData(PAYSUCCESSSTATUS, "支付成功", "由于网络原因,到账可能会有延迟请您在1-3分钟后查看到账情况"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
					webview.loadUrl(url);
				} else if(TextUtils.equals(resultStatus, "8000")){
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("1");
					// For result 8000, the pay status is "1", yet the result page still shows
					// success.
					url += MDHttpUtil.makeRquest(getData(PAYSUCCESSSTATUS, "支付成功", "由于网络原因,到账可能会有延迟请您在1-3分钟后查看到账情况"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
					webview.loadUrl(url);
				}else if(TextUtils.equals(resultStatus, "6001")){
					// 支付取消
					MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("2");
					// For result 6001, the pay status is "2" and the page status is "2".
					url += MDHttpUtil.makeRquest(getData(PAYFAILSTATUS, "支付取消", "支付取消"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
					webview.loadUrl(url);
				} else {
					// 其余resultStatus 代表支付失败
					MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("3");
					// Any other result, including a null status, sets pay status "3".
					url += MDHttpUtil.makeRquest(getData(PAYFAILSTATUS, "支付失败", "支付失败"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
					webview.loadUrl(url);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * One shared map is refilled by each getData call, so earlier values are overwritten and all
	 * six keys are present after the first call.
	 */
	public HashMap<String, String> data = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id comes from the platform through the application context, and the same id is
		// used to create and to register the API object.
		WX_APP_ID = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinAppId();
		
		iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false); // 初始化微信api
		iwxapi.registerApp(WX_APP_ID); // 注册app到微信
		// Content is set before findViews and initViews, and initViews loads the start URL.
		setContentView(MDResourceUtil.getLayout(this, "md_payweb"));
		findViews();
		initViews();
		setListeners();
		
		// The codes mirror the Alipay handler: success sets "0" with status "1", failure sets "3"
		// with status "2", and cancel sets "2" with status "2".
		MKCommplatform.getInstance(this).setOnWXPayStatusListener(new OnWXPayStatusListener() {
			// This is a field of the listener, and each callback builds a new string from it, so
			// repeated callbacks do not accumulate query strings.
			String url = "https://pay.example/order/android/resultpage?";
			@Override
			public void onWXPaySuccess() {
				MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("0");
				String resultUrl = url + MDHttpUtil.makeRquest(getData(PAYSUCCESSSTATUS, "支付成功", "由于网络原因,到账可能会有延迟请您在1-3分钟后查看到账情况"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
				webview.loadUrl(resultUrl);
			}
			
			@Override
			public void onWXPayFail() {
				MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("3");
				String resultUrl = url + MDHttpUtil.makeRquest(getData(PAYFAILSTATUS, "支付失败", "支付失败"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
				webview.loadUrl(resultUrl);
			}
			
			@Override
			public void onWXPayCancel() {
				MKCommplatform.getInstance(MKPayWeb.this).setPayStatus("2");
				String resultUrl = url + MDHttpUtil.makeRquest(getData(PAYFAILSTATUS, "支付取消", "支付取消"),(String)MKGameSdkApplication.getParamsMap().get("game_secret"));
				webview.loadUrl(resultUrl);
			}
		});
	}

	private void findViews() {
		// Only stores the context; the WebView is found in initWebView.
		mContext = this;
	}

	public void initViews() {
		initWebView();
	}

	private void setListeners() {

	}

	// 判断应用包是否已安装
	private boolean isQQPkgInstalled(String qqPkgName) {
		// Checks any package name, not only QQ; here it is called with the WeChat package. A
		// NameNotFoundException leaves info null, so the method returns false.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(qqPkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			info = null;
		}
		return info != null;
	}

	// 初始化webview
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebView() {
		webview = (WebView) findViewById(MDResourceUtil.getId(this, "md_wv"));
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		js = new MDJsExtend();
		// Three bridge objects are exposed to page scripts: two under their class-defined names,
		// and the user wrapper under the literal "MDGameSdkUser".
		webview.addJavascriptInterface(js, MDJsExtend.jsClassName);
		webview.addJavascriptInterface(new MDJsWrapperApp(this, webview), MDJsWrapperApp.jsClassName);
		webview.addJavascriptInterface(new MDJsWrapperUser(this, webview), "MDGameSdkUser");
		webview.setWebViewClient(new MDWebViewClient(this) {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Because the method always returns true, the WebView never loads a URL on its
				// own; each branch decides what happens.
				if (url.startsWith("weixin://wap/pay?")) {
					boolean isWeixinInstalled = isQQPkgInstalled("com.tencent.mm");
					if (isWeixinInstalled) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} else {
						new AlertDialog.Builder(MKPayWeb.this).setMessage("未检测到微信客户端，请安装后重试。").setPositiveButton("确定", null).setNegativeButton("取消", null).show();
					}
				} else if (url.contains("channel_id=35")) {// 支付宝
					try {
						// If no app handles the VIEW intent, startActivity throws and the catch
						// shows a dialog offering the install page.
						MKPayWeb.this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						new AlertDialog.Builder(MKPayWeb.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri alipayUrl = Uri.parse("https://d.alipay.com");
								startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
							}
						}).setNegativeButton("取消", null).show();
					}
				} else {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "http://wxpay.wxutil.com");
					// Other URLs are reloaded with an extra Referer header, and URLs containing
					// "paypage" are dropped without loading.
					if (!url.contains("paypage")) {
						view.loadUrl(url, extraHeaders);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		webview.setWebChromeClient(new MDWebChromeClient(this));
		
		// Without a "url" extra, the WebView stays blank.
		startUrl = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(startUrl)) {
			webview.loadUrl(startUrl);
		}
	}

	/**
	 * 调起微信支付 必备参数appId partnerId prepayId nonceStr timestamp package
	 * sign
	 * 
	 * @param weinxinPayOutput
	 */
	public void weixinPay(String weinxinPayOutput) {
		// If the JSON fails to parse, jase stays null and no request is sent; missing fields
		// become "" through optString.
		JSONObject jase = null;
		try {
			jase = new JSONObject(weinxinPayOutput);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		if (jase != null) {
			PayReq req = new PayReq();
			req.appId = jase.optString("appid"); // 公众账号ID
			req.partnerId = jase.optString("partnerid"); // 商户号
			req.prepayId = jase.optString("prepayid"); // 预支付交易会话ID
			req.nonceStr = jase.optString("noncestr"); // 随机字符串
			req.timeStamp = jase.optString("timestamp"); // 时间戳
			req.packageValue = jase.optString("package");// 扩展字段
			req.sign = jase.optString("sign"); // 签名
			req.extData = "app data"; // optional

			// sendReq only starts the payment; the result arrives later through the listener set
			// in onCreate.
			iwxapi.sendReq(req);
		}
	}

	/**
	 * 调起支付宝支付
	 * 
	 * @param aliPayOutput
	 */
	public void aliPay(final String aliPayOutput) {
		// payV2 is a blocking call, so it runs on a new thread, and its map is handed to mHandler
		// for UI work.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(MKPayWeb.this);
				// The cast assumes that payV2 returns a HashMap.
				HashMap<String, String> result = (HashMap<String, String>) alipay.payV2(aliPayOutput, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public HashMap<String, String> getData(String status, String msgtitle, String msg) {
		// The uuid and the ssid, sent as "token", are read again from the current user info on
		// every call.
		data.put("uuid", MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid());
		data.put("token", MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getSsid());
		data.put("status", status);
		data.put("order_id", order_id);
		data.put("msg", msg);
		data.put("msg_title", msgtitle);
		return data;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 响应回退键操作
	 * */
	@Override
	public void onBackPressed() {
		// Because super is never called, back never closes the page; if payDoneHandler is null,
		// pressing back does nothing.
		if (MKCommplatform.getInstance(getApplicationContext()).payDoneHandler != null) {
			MKCommplatform.getInstance(getApplicationContext()).checkOrder(order_id,this);
		}
	}

	/**
	 * 关闭页面
	 * */
	@Override
	protected void close() {
		finish();
	}

	/**
	 * 处理是否支付完成 标志
	 * */
	protected String handleIsPayDone() {
		// Returns whatever the JavaScript bridge has stored under "paydone".
		return js.get(PAYDONEKEY);
	}

}
