/*
 * Drives the game's JS bridge as the game script would: each test calls an AppActivityManager
 * static method, then checks what reached JS through jsContains, which screens were started, or
 * what the platform server recorded. setUp starts a fresh AppActivity through
 * TestSupport.startGame, which resets the SDK singletons and the list of evaluated scripts.
 * Replies from worker threads are awaited with waitFor, which idles the main looper between
 * checks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.jsContains;
import static testsupport.TestSupport.waitFor;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.mk.gamesdk.http.web.MDJsWrapperApp;
import com.android.mk.gamesdk.ui.MKPayWeb;
import com.android.mk.gamesdk.ui.MKUserRealInfoWeb;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.u8.sdk.MKTTADSDK;
import com.u8.sdk.SDKParams;
import com.u8.sdk.TTAdManagerHolder;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.cocos2dx.javascript.utils.JToast;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** The game's JS bridge: each AppActivityManager call as the JS makes it, and what reaches JS. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * ID number that loginAdult registers; the check there expects idCardState 3 for an account
	 * real-named with it.
	 */
	private static final String ADULT_ID = "11010519491231002X";
	/**
	 * Order JSON left without its closing brace so each test appends its own ending: one adds a
	 * vip entry, another closes it at once and expects the pay to fail.
	 */
	private static final String PAY = "{\"buyNum\":1,\"coinNum\":60,\"extension\":\"ext-1\",\"price\":6,\"productId\":\"p1\","
			+ "\"orderID\":\"g-1\",\"productName\":\"60 gems\",\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleLevel\":3,"
			+ "\"userName\":\"hero\",\"serverId\":\"s1\"";

	private AppActivity game;

	@Before
	public void setUp() {
		game = TestSupport.startGame();
	}

	@Test
	public void startInitialisesAdsAndTellsJs() {
		// Init success reaches JS during startGame itself, so no wait is needed;
		// TTAdManagerHolder.get() only has to return without throwing.
		assertTrue(jsContains("window.Global.ad_sdk.onSdkInitSucc()"));
		TTAdManagerHolder.get();
	}

	@Test
	public void loadChannelAccountGivesEmptyAccount() {
		AppActivityManager.loadChannelAccount();
		// The answer comes from a worker thread, hence waitFor; both callback arguments are empty.
		waitFor(() -> jsContains("onLoadChannelAccountCallback('','')"));
	}

	@Test
	public void loadChannelAccountForApp92() throws Exception {
		// Replacing sdkParams by reflection sets the app id to 92 for this run; the answer is the
		// same empty pair.
		Properties p = new Properties();
		p.setProperty("U8_APPID", "92");
		setField(U8SDK.getInstance(), "sdkParams", new SDKParams(p));
		AppActivityManager.loadChannelAccount();
		waitFor(() -> jsContains("onLoadChannelAccountCallback('','')"));
	}

	@Test
	public void checkIdentityOfRealNamedAccount() {
		loginAdult("checkadult");
		assertTrue(jsContains("onLoginU8('{\"platformUserName\":\"checkadult\"}')"));
	}

	@Test
	public void checkIdentityOfNewAccountOpensRealNamePage() {
		// An account with no real name still yields onLoginU8, but the real-name page is started
		// instead of an identity callback.
		AppActivityManager.checkIdentity("checknew");
		assertTrue(jsContains("onLoginU8('{\"platformUserName\":\"checknew\"}')"));
		waitForStart(MKUserRealInfoWeb.class);
		assertFalse(jsContains("onCheckIdentityCallback"));
	}

	@Test
	public void verifyIdentityGivesIdCardState() {
		loginAdult("verifyadult");
		// The answer is asserted without waiting, so it reaches JS before verifyIdentity returns;
		// 3 matches the state loginAdult saw.
		AppActivityManager.verifyIdentity();
		assertTrue(jsContains("onVerifyIdentityCallback('3')"));
	}

	@Test
	public void videoAdLoadsPlaysAndCloses() {
		AppActivityManager.showVideoAd("reward", "p1");
		// idle runs the posted load, which reports 'loaded'; moving the main looper's clock on by
		// 15 seconds then lets the ad reach 'complete' and 'close'.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(jsContains("onVideoCallback('loaded','reward','p1')"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(jsContains("onVideoCallback('complete','reward','p1')"));
		assertTrue(jsContains("onVideoCallback('close','reward','p1')"));
	}

	@Test
	public void videoAdSkipped() {
		AppActivityManager.showVideoAd("reward", "p1");
		shadowOf(Looper.getMainLooper()).idle();
		// getShowing gives the ad now on screen; skipping it reports 'skipped' and 'close' without
		// 'complete'.
		TTRewardVideoAd.getShowing().skip();
		assertTrue(jsContains("onVideoCallback('skipped','reward','p1')"));
		assertTrue(jsContains("onVideoCallback('close','reward','p1')"));
		assertFalse(jsContains("'complete'"));
	}

	@Test
	public void videoAdWithoutSlotFailsToLoad() throws Exception {
		// With the slot id emptied the load fails, and the third callback argument carries 40006
		// in place of the placement name.
		setField(MKTTADSDK.getInstance(), "AppADPosID", "");
		AppActivityManager.showVideoAd("reward", "p1");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(jsContains("onVideoCallback('fail','reward','40006')"));
	}

	@Test
	public void payLeftUnpaidReportsFailure() throws Exception {
		loginAdult("payadult");
		AppActivityManager.pay(PAY + ",\"vip\":\"0\"}");
		MKPayWeb page = Robolectric.buildActivity(MKPayWeb.class, waitForStart(MKPayWeb.class)).setup().get();
		WebView web = page.findViewById(MDResourceUtil.getId(page, "md_wv"));
		// The page as the web view would load it: it names its order, then the user goes back to the game.
		String html = read(shadowOf(web).getLastLoadedUrl());
		// 12 is the length of "setOrderId('", so at points just past the opening quote; for
		// setOrderId('abc') the substring up to the next quote is "abc".
		int at = html.indexOf("setOrderId('") + 12;
		String orderId = html.substring(at, html.indexOf('\'', at));
		MDJsWrapperApp js = (MDJsWrapperApp) shadowOf(web).getJavascriptInterface("MDGameSdkApp");
		js.setOrderId(orderId);
		js.closeWindow(1);
		// The game hears code '11' with its own extension, and the server holds status 6 for that
		// order.
		waitFor(() -> jsContains("window.Global.pay_sdk.onPayCallbackAndriod('ext-1','11')"));
		assertEquals(Integer.valueOf(6), PlatformServer.orderStatus(orderId));
	}

	@Test
	public void payWithMissingKeyReportsFailure() {
		loginAdult("paylack");
		AppActivityManager.pay(PAY + "}");
		shadowOf(Looper.getMainLooper()).idle();
		// started drains every screen started so far, so null means no pay page opened at all; the
		// callback's extension is empty.
		assertEquals(null, started(MKPayWeb.class));
		assertTrue(jsContains("onPayCallbackAndriod('','11')"));
	}

	@Test
	public void eventsReachThePlugin() throws Exception {
		final U8UserAdapter plugin = U8SDK.getInstance().getUser();
		final Map<String, Map<String, Object>> events = new HashMap<String, Map<String, Object>>();
		// The recording adapter forwards each call to the original plugin so the TFSDK log lines
		// are still written; events keeps the last data per event id.
		setField(U8SDK.getInstance(), "user", new U8UserAdapter() {
			@Override
			public boolean isSupportMethod(String name) {
				return plugin.isSupportMethod(name);
			}

			@Override
			public void gameEvent(String id, Map<String, Object> data) {
				events.put(id, data);
				plugin.gameEvent(id, data);
			}
		});
		AppActivityManager.loginEvent("acc1");
		AppActivityManager.setPurchase("gem", "60 gems", "p1", 1, "alipay", "CNY", false, 6);
		AppActivityManager.setRegister("phone", true);
		AppActivityManager.gameEvent("{\"eventId\":\"level_up\",\"level\":2}");
		// The original plugin is back before submitExtraData, so that call shows up in the log but
		// not in events.
		setField(U8SDK.getInstance(), "user", plugin);
		AppActivityManager.submitExtraData("{\"dataType\":3,\"roleID\":\"r1\"}");
		assertEquals(false, events.get("account_pay").get("is_success"));
		assertEquals("phone", events.get("account_register").get("type"));
		assertEquals(true, events.get("account_register").get("is_success"));
		assertEquals(2, events.get("level_up").get("level"));
		StringBuilder log = new StringBuilder();
		// The TFSDK lines are joined so each fragment is searched across the whole log;
		// assertTrue's message names any missing fragment.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TFSDK")) {
			log.append(item.msg).append('\n');
		}
		for (String s : new String[] {"gameEvent====account_login", "gameEvent====account_pay", "gameEvent====account_register",
				"gameEvent====level_up", "submitExtraData========3"}) {
			assertTrue(s, log.toString().contains(s));
		}
	}

	@Test
	public void deviceValues() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// A device answers System's android_id from Secure; Robolectric keeps the two apart.
		Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4");
		// With READ_PHONE_STATE granted but no IMEI, getDeviceId falls back to android_id; once an
		// IMEI is set it is returned instead, while getDeviceOneUdidInfo still gives android_id.
		assertEquals("a1b2c3d4", AppActivityManager.getDeviceId()); // no IMEI
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		assertEquals("860000000000001", AppActivityManager.getDeviceId());
		assertEquals(1, AppActivityManager.getU8Channel());
		assertTrue(AppActivityManager.getDeviceInfo().contains("\"model\":\"" + Build.MODEL + "\""));
		assertEquals("a1b2c3d4", AppActivityManager.getDeviceOneUdidInfo());
	}

	@Test
	public void deviceActions() {
		// Each action is checked through the system service it touches: the primary clip, the
		// first posted notification's text, and the permissions of the last request.
		AppActivityManager.copyToClipboard("invite-123");
		assertEquals("invite-123", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		AppActivityManager.sendNotify("体力已回满");
		Notification n = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("体力已回满", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		AppActivityManager.requestPermission();
		assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.READ_PHONE_STATE));
	}

	@Test
	public void exitFinishesTheGame() {
		AppActivityManager.exit();
		// exit finishes the activity at once, since the check runs without idling.
		assertTrue(game.isFinishing());
	}

	@Test
	public void loginGoesToU8WithoutAnswer() {
		AppActivityManager.login();
		// After idling, no onLoginU8 has reached JS, as nothing answers the hand-off to U8 here.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(jsContains("onLoginU8"));
	}

	@Test
	public void toastShows() {
		JToast.show(game, "已复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		JToast.show(game, "网络异常", Toast.LENGTH_LONG);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	/** An adult real-named account logs in through checkIdentity. */
	private static void loginAdult(String account) {
		// The account is registered and real-named on the platform server before checkIdentity;
		// the wait ends once JS sees idCardState 3 with isValid 0.
		PlatformServer.addAccount(account, "", "");
		PlatformServer.realName(account, "张三", ADULT_ID);
		AppActivityManager.checkIdentity(account);
		waitFor(() -> jsContains("onCheckIdentityCallback('{\"idCardState\":3,\"isValid\":0}')"));
	}

	/**
	 * The one-element array lets the lambda hand back the match; as started drains the queue on
	 * each poll, screens started meanwhile by other calls are lost.
	 */
	private static Intent waitForStart(final Class<?> c) {
		final Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = started(c)) != null);
		return found[0];
	}

	/** The last start of this screen since the previous call, or null. */
	private static Intent started(Class<?> c) {
		// Drains every queued start and keeps the last match, so an earlier start of the same
		// screen is discarded too.
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (i.getComponent().getClassName().equals(c.getName())) {
				found = i;
			}
		}
		return found;
	}

	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The \A delimiter makes the whole stream one token; an empty stream makes next throw
			// NoSuchElementException. The finally block closes the stream even when reading fails.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	private static void setField(Object o, String name, Object value) throws Exception {
		// getDeclaredField searches only the runtime class of o, not its superclasses, so the
		// field must be declared there; setAccessible lets private fields be replaced.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
