/*
 * Exercises the real-name and anti-addiction screens: changing and showing real info, the
 * real-name web page and its JS bridge, tips pushed over the socket or raised at pay time or by
 * direct calls, and the exit listener. Each test logs in a fresh user through AccountFlow helpers,
 * either login or loginAs after seeding the stub server. It then calls an entry method on
 * MKCommplatform and drives the started activity by view ids. submitPage posts the page's form
 * straight to the stub platform and extracts the argument the returned HTML gives refreshUserinfo,
 * which the test then passes to the JS object as the page would.
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.api.NameAuthSuccessListener;
import com.android.mk.gamesdk.entity.MKOrderInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.web.MDJsCenterWrapperApp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

/** Real-name change, real info, the real-name page, anti-addiction tips, the exit listener. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own user name.
	 */
	private final String user = name();

	/** The real-name page: its form goes to the platform, whose answer the page hands to the app's JS object. */
	private static String submitPage(MKUserInfo u, String id) throws Exception {
		// setDoOutput makes the connection send a POST body. The token field carries the user's
		// ssid, next to the uuid, a fixed name and the given id card.
		HttpURLConnection c = (HttpURLConnection) new URL("https://and.api.sdk-platform.example/person/realname/submit").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("uuid=" + u.getUuid() + "&token=" + u.getSsid() + "&name=LiLei&idcard=" + id).getBytes("UTF-8"));
		// The \A delimiter makes Scanner return the whole response body as one token.
		String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// 17 is the length of refreshUserinfo(' so the result is the text up to the first ');
		// after it; for example ...refreshUserinfo('abc'); gives abc.
		return html.substring(html.indexOf("refreshUserinfo('") + 17, html.indexOf("');"));
	}

	private static MDJsCenterWrapperApp pageJs(Activity web) {
		// The web view's JS object registered under MDGameSdkAppVerify is cast to the app's
		// wrapper, so the tests can call its methods directly.
		return (MDJsCenterWrapperApp) shadowOf((WebView) view(web, "md_wv")).getJavascriptInterface("MDGameSdkAppVerify");
	}

	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** The password, then name and id card, give the account real info. */
	@Test
	public void realInfoIsChanged() {
		MKCommplatform p = login(user, "pw", "");
		// Real info is changed in three steps: the tips dialog's confirm, a password check, then
		// the name and id card form.
		p.realInfo();
		Activity a = open(MKTipsDialog.class);
		tap(a, "md_tv_confirm_realinfo");
		a = open(MKChangeRealInfoCheckActivity.class);
		type(a, "et_current_passwd", "pw");
		tap(a, "btn_submit");
		a = open(MKChangeRealInfoActivity.class);
		type(a, "et_realname", "LiLei");
		type(a, "et_idcard", ADULT_ID);
		tap(a, "btn_submit");
		// waitFor polls until the submit has updated the user info, and the first login record
		// must still be the same user.
		waitFor(() -> p.getUserInfo().isHasRealInfo());
		assertEquals("LiLei", p.getUserInfo().getRealName());
		assertEquals(user, logins.get(0).getUserName());
	}

	@Test
	public void realInfoChecks() {
		MKCommplatform p = login(user, "pw", "");
		p.changeRealInfo();
		Activity a = open(MKChangeRealInfoCheckActivity.class);
		// An empty password is refused locally with a toast, while a wrong password is refused by
		// the server.
		tap(a, "btn_submit");
		assertEquals(str("password_cantempty_tips"), toast());
		type(a, "et_current_passwd", "bad");
		tap(a, "btn_submit");
		toast("账号或密码错误");
		// Building the form with a token extra skips the password step. An empty id card is
		// refused first, then 12345 for its format.
		a = Robolectric.buildActivity(MKChangeRealInfoActivity.class, new Intent().putExtra("token", "t")).setup().get();
		type(a, "et_realname", "LiLei");
		tap(a, "btn_submit");
		assertEquals(str("empty_tips"), toast());
		type(a, "et_idcard", "12345");
		tap(a, "btn_submit");
		toast("身份证号格式不正确");
	}

	/** The real name and id card show masked. */
	@Test
	public void realInfoShowsMasked() {
		PlatformServer.addAccount(user, "", "");
		PlatformServer.realName(user, "LiLei", ADULT_ID);
		loginAs(user).showRealInfo();
		Activity a = open(MKShowRealInfoActivity.class);
		// The name keeps only its first letter plus two stars whatever its length, and the id card
		// keeps its first three and last three digits around twelve stars.
		assertEquals("L**", text(a, "name_tv"));
		assertEquals("110************239", text(a, "idcard_tv"));
	}

	/** The real-name page reports success to the game's listener and the login, then closes. */
	@Test
	public void realNamePageReportsSuccess() throws Exception {
		MKCommplatform p = login(user, "", "");
		// A one-element array lets the anonymous listener write the result, and -1 means it has
		// not been called.
		final int[] state = { -1 };
		p.nameAuth(user, new NameAuthSuccessListener() {
			public void nameAuthSuccessCallBack(int idCardState) {
				state[0] = idCardState;
			}
		});
		Activity web = open(MKUserRealInfoWeb.class);
		assertTrue(shadowOf((WebView) view(web, "md_wv")).getLastLoadedUrl().startsWith(
				"https://and.api.sdk-platform.example/person/realname/verifyPage?"));
		// Handing the server's answer to refreshUserinfo reports 3 both to the listener and to p's
		// id-card state.
		pageJs(web).refreshUserinfo(submitPage(p.getUserInfo(), ADULT_ID));
		assertEquals(3, state[0]);
		assertEquals(3, p.getIdCardState());
		assertEquals(user, logins.get(0).getUserName());
		// closeWindow(1) finishes the page here. closeWindow(0) before verification is refused, as
		// the next test shows.
		pageJs(web).closeWindow(1);
		assertTrue(web.isFinishing());
	}

	@Test
	public void realNamePageCannotCloseBeforeLoginIsVerified() {
		// A null listener is accepted by nameAuth.
		login(user, "", "").nameAuth(user, null);
		Activity web = open(MKUserRealInfoWeb.class);
		pageJs(web).closeWindow(0);
		assertEquals("请先完成实名认证后继续游戏", toast());
		assertFalse(web.isFinishing());
	}

	/** A minor's online-time frame from the anti-addiction socket opens the tip with only an exit button. */
	@Test
	public void minorGetsOnlineTimeTip() {
		PlatformServer.addAccount(user, "", "");
		PlatformServer.realName(user, "LiLei", MINOR_ID);
		MKCommplatform p = loginAs(user);
		// The push is retried until it returns more than zero and an activity has been started.
		waitFor(() -> PlatformServer.start().pushFcm(1, 1) > 0 && shadowOf(app()).peekNextStartedActivity() != null);
		Activity a = open(MKFcmTipActivity.class);
		assertEquals(p.getFcmMsg(), text(a, "md_fcm_pay_warning_msg"));
		assertEquals(str("mk_btn_exit_game"), text(a, "md_fcm_pay_warning_btn"));
		// With the close button gone, exit is the tip's only way out.
		assertEquals(View.GONE, view(a, "md_close_btn").getVisibility());
	}

	/** At pay time: /order/checkFcm refuses a minor's large order with a tip, and sends an unverified user to the real-name page. */
	@Test
	public void payTimeAntiAddictionChecks() {
		PlatformServer.addAccount(user, "", "");
		PlatformServer.realName(user, "LiLei", MINOR_ID);
		MKOrderInfo order = new MKOrderInfo();
		// A minor's order of 60 is refused, and the tip text it shows contains 50.
		order.setPay_money(60);
		loginAs(user).pay(game, order, null);
		Intent i;
		// Started intents are skipped until one carries md_fcm_type 0. The default of 1 means
		// intents without that extra are skipped too.
		do {
			i = started();
		} while (i.getIntExtra("md_fcm_type", 1) != 0);
		Activity a = Robolectric.buildActivity(MKFcmTipActivity.class, i).setup().get();
		assertTrue(text(a, "md_fcm_pay_warning_msg").contains("50"));
		tap(a, "md_fcm_pay_warning_btn");
		assertTrue(a.isFinishing());

		// A fresh user with no real name who pays is sent to the real-name page.
		login(name(), "", "").pay(game, order, null);
		open(MKUserRealInfoWeb.class);
	}

	/** The time tip closes itself after 3 s. */
	@Test
	public void timeTipClosesItself() {
		login(user, "", "").fcmTip2Activity(game, 30, 1);
		Activity a = open(MKFcmTip2Activity.class);
		assertEquals(str("mk_fcm_tip_3"), text(a, "md_fcm_pay_warning_msg"));
		// Type 1 closes itself once the main looper has run 3 s of delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.isFinishing());
	}

	/** The type-0 time tip shows its minutes; its button, and its close, end it. */
	@Test
	public void timeTipShowsTimeAndCloses() {
		MKCommplatform p = login(user, "", "");
		p.fcmTip2Activity(game, 30, 0);
		Activity a = open(MKFcmTip2Activity.class);
		// Type 0 shows the minutes passed in, so 30 reads as 30分钟.
		assertEquals("30分钟", text(a, "md_fcm_time_tv"));
		tap(a, "md_fcm_pay_warning_btn");
		assertTrue(a.isFinishing());
		p.fcmTip2Activity(game, 30, 0);
		a = open(MKFcmTip2Activity.class);
		tap(a, "md_close_btn");
		assertTrue(a.isFinishing());
	}

	/** The tip's exit button closes the SDK screens and calls the game's exit listener. */
	@Test
	public void exitButtonCallsExitListener() {
		MKCommplatform p = login(user, "", "");
		final boolean[] exited = { false };
		// The exit listener must be registered before the tip's exit button is tapped.
		p.exitApp(() -> exited[0] = true);
		p.fcmTipActivity(game, "time", 2, 1);
		Activity a = open(MKFcmTipActivity.class);
		tap(a, "md_fcm_pay_warning_btn");
		assertTrue(exited[0]);
		assertTrue(a.isFinishing());
	}

	@Test
	public void tipButtonsContinueOrVerify() {
		MKCommplatform p = login(user, "", "");
		// A type 3 tip's button only finishes the tip, while a type 4 tip's button opens the
		// real-name page.
		p.fcmTipActivity(game, "", 3, 1);
		Activity a = open(MKFcmTipActivity.class);
		tap(a, "md_fcm_pay_warning_btn");
		assertTrue(a.isFinishing());
		p.fcmTipActivity(game, "", 4, 1);
		tap(open(MKFcmTipActivity.class), "md_fcm_pay_warning_btn");
		open(MKUserRealInfoWeb.class);
	}
}
