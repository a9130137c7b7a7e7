package com.android.mk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.mk.gamesdk.api.OnPayDoneListener;
import com.android.mk.gamesdk.entity.MKOrderInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.web.MDJsWrapperApp;
import com.android.mk.gamesdk.http.web.MDJsWrapperUser;
import com.android.mk.gamesdk.ui.MKPayWeb;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.wxapi.MKWXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

/** P.pay -> checkFcm -> pay page (its JS objects called as the page would) -> order status -> the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private Activity game;
	private MKCommplatform p;
	private final MKOrderInfo order = new MKOrderInfo();
	private int code;
	private MKOrderInfo paid;
	private WebView wv;
	private MDJsWrapperApp js;
	private String page;

	/** A game logs in (U8 login), the player gives a 17-year-old's real name on the page, then pays 6 yuan. */
	@Before
	public void payPage() throws Exception {
		game = TestSupport.startGame();
		p = MKCommplatform.getInstance(game);
		p.loginDj(game, "payer" + System.nanoTime(), null);
		final MKUserInfo u = p.getUserInfo();
		TestSupport.waitFor(() -> u.isLogin());
		String birth = LocalDate.now().minusYears(17).format(DateTimeFormatter.BASIC_ISO_DATE);
		fetch("https://and.api.sdk-platform.example/person/realname/submit", "uuid=" + u.getUuid() + "&token=" + u.getSsid()
				+ "&name=" + URLEncoder.encode("张三", "UTF-8") + "&idcard=" + idCard("110101" + birth + "001"));
		order.setGame_order_id("g-42");
		order.setPay_money(6);
		order.setDesc("60 gems");
		openPayPage();
	}

	/** P.pay as the game calls it, and the pay page it opens. */
	private void openPayPage() throws Exception {
		p.pay(game, order, new OnPayDoneListener() {
			@Override
			public void payDoneCallBack(int c, MKOrderInfo o) {
				code = c;
				paid = o;
			}
		});
		MKPayWeb web = Robolectric.buildActivity(MKPayWeb.class, TestSupport.started(MKPayWeb.class.getName())).setup().get();
		wv = (WebView) web.findViewById(MDResourceUtil.getId(web, "md_wv"));
		String url = shadowOf(wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://and.api.sdk-platform.example/order/android/paypage?"));
		assertTrue(url, url.contains("game_order_id=g-42") && url.contains("pay_money=6.0"));
		page = fetch(url, null);
		js = (MDJsWrapperApp) shadowOf(wv).getJavascriptInterface("MDGameSdkApp");
		js.setOrderId(find("setOrderId\\('(\\w+)'"));
	}

	@After
	public void unpaid() {
		PayTask.resultStatus = "6001";
	}

	/** Closing an unpaid page reports status 6 with no local result: fail (3), with the game's order. */
	@Test
	public void closingThePageReportsTheOrder() {
		js.closeWindow(1);
		TestSupport.waitFor(() -> code != 0);
		assertEquals(3, code);
		assertSame(order, paid);
	}

	/** The pay page's bridge gives the user id to the platform's own pages only. */
	@Test
	public void userIdOnlyForThePlatformsPages() {
		MDJsWrapperUser user = (MDJsWrapperUser) shadowOf(wv).getJavascriptInterface("MDGameSdkUser");
		assertEquals(p.getUserInfo().getUuid(), user.getUuid());
		wv.loadUrl("https://game.example/ad.html");
		assertEquals(null, user.getUuid());
	}

	/** Alipay answers unpaid -> the page's cancel result; the server records it (1) -> cancel (2). */
	@Test
	public void alipayUnpaidEndsInTheCancelResult() throws Exception {
		js.aliPayOnclick(find("aliPayOnclick\\('([^']+)'"));
		String result = resultPage();
		assertTrue(result, result.contains("status=2"));
		closeAfterLoading(result);
		assertEquals(2, code);
	}

	/** Status 0 (paid on the server) -> success (1). */
	@Test
	public void alipayPaidEndsInSuccess() throws Exception {
		PayTask.resultStatus = "9000";
		js.aliPayOnclick(find("aliPayOnclick\\('([^']+)'"));
		String result = resultPage();
		assertTrue(result, result.contains("status=1"));
		closeAfterLoading(result);
		assertEquals(1, code);
	}

	/** A paid order leaves no local result behind: the next order, closed unpaid (status 6), fails (3). */
	@Test
	public void nextOrderStartsWithoutTheLastResult() throws Exception {
		PayTask.resultStatus = "9000";
		js.aliPayOnclick(find("aliPayOnclick\\('([^']+)'"));
		closeAfterLoading(resultPage());
		assertEquals(1, code);
		code = 0;
		openPayPage();
		js.closeWindow(1);
		TestSupport.waitFor(() -> code != 0);
		assertEquals(3, code);
	}

	/** Status 6 (still waiting) takes the local result: Alipay 8000 -> submitted (4). */
	@Test
	public void waitingOrderUsesTheLocalResult() {
		PayTask.resultStatus = "8000";
		js.aliPayOnclick(find("aliPayOnclick\\('([^']+)'"));
		resultPage();
		js.closeWindow(1);
		TestSupport.waitFor(() -> code != 0);
		assertEquals(4, code);
	}

	/** WeChat pay sends a PayReq to WeChat; WeChat's answer reaches MKWXPayEntryActivity -> the page's result. */
	@Test
	public void wechatPayAnswerLoadsTheResult() {
		PackageInfo wechat = new PackageInfo(); // WeChat's package as it declares its pay entry
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = "com.tencent.mm";
		wechat.applicationInfo.metaData = new Bundle();
		wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		String wx = find("weixinPayOnclick\\('([^']+)'");
		js.weixinPayOnclick(wx);
		Intent toWx = TestSupport.started("com.tencent.mm.PayEntry");
		PayReq req = new PayReq();
		req.fromBundle(toWx.getExtras());
		assertTrue(wx.contains(req.prepayId));
		PayResp resp = new PayResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.prepayId = req.prepayId;
		Robolectric.buildActivity(MKWXPayEntryActivity.class, WxAnswer.of(resp)).setup();
		String result = resultPage();
		assertTrue(result, result.contains("status=1"));
	}

	private String resultPage() {
		TestSupport.waitFor(() -> shadowOf(wv).getLastLoadedUrl().startsWith("https://pay.example/order/android/resultpage?"));
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** The WebView loads the result page (the server records the result), then its button closes the window. */
	private void closeAfterLoading(String result) throws Exception {
		assertTrue(fetch(result, null).contains("closeWindow"));
		js.closeWindow(1);
		TestSupport.waitFor(() -> code != 0);
		assertSame(order, paid);
	}

	private String find(String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex, m.find());
		return m.group(1).replace("\\'", "'").replace("\\\\", "\\");
	}

	/** GET (or POST a form body) as the WebView would. */
	static String fetch(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		in.close();
		return b.toString("UTF-8");
	}

	private static String idCard(String first17) {
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
		return first17 + "10X98765432".charAt(sum % 11);
	}
}
