/*
 * Drives the phone-based login screens under Robolectric against the stub platform server, judging
 * each flow by the strings recorded in the fixture's heard list, the saved preferences and the
 * account list held by p. Each test first seeds the server with accounts, real names or a version
 * offer. It then calls an entry method on p, opens the activity that call started, and types into
 * and taps views by resource name. devicePhone grants the phone permissions and sets the line
 * number before it calls initPhoneNumber, so the one-key check finds that number.
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.app;
import static com.android.mk.gamesdk.ui.AccountFlow.code;
import static com.android.mk.gamesdk.ui.AccountFlow.open;
import static com.android.mk.gamesdk.ui.AccountFlow.phone;
import static com.android.mk.gamesdk.ui.AccountFlow.pref;
import static com.android.mk.gamesdk.ui.AccountFlow.str;
import static com.android.mk.gamesdk.ui.AccountFlow.tap;
import static com.android.mk.gamesdk.ui.AccountFlow.toast;
import static com.android.mk.gamesdk.ui.AccountFlow.type;
import static com.android.mk.gamesdk.ui.AccountFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** Phone-number logins (one-key, SMS code), tourist, sub-accounts and the agreement screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends LoginFixture {

	/** The device has a phone number: the one-key check finds it (as at the game's start). */
	private void devicePhone(String phone) {
		// The permissions come before the number is set and read, so the check run by
		// initPhoneNumber is not refused access to the line number.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number(phone);
		p.initPhoneNumber(login, exit);
		// waitFor polls until the SDK reports the number as found, so the login that follows
		// already has it.
		TestSupport.waitFor(() -> p.getIsGetPhoneNumber());
	}

	@Test
	public void gameConfigIsFetchedAndStored() {
		// Fixture setup has already activated the SDK, so the LdSDKActivate flag and the app ids,
		// keys and switches read from p are the ones the stub server's game config carries.
		assertEquals(true, MDSharedPreferencesUtil.getParam(app(), "LdSDKActivate", false));
		assertEquals("wxstubappid0001", p.getWeixinAppId());
		assertEquals("qqstubappkey0001", p.getQQAppKey());
		assertEquals("1", p.getQQOpenState());
		assertEquals(1, p.getFcmOpenState());
		// The WeChat id is cleared, so the waitFor below passes only if goU8Login fetches the
		// config again.
		p.setWeixinAppId(null);
		p.goU8Login(Robolectric.buildActivity(android.app.Activity.class).get());
		TestSupport.waitFor(() -> "wxstubappid0001".equals(p.getWeixinAppId()));
	}

	@Test
	public void oneKeyPhoneLogin() {
		String phone = phone();
		// The account's name and its bound phone are both the number, and its password is empty.
		PlatformServer.addAccount(phone, "", phone);
		PlatformServer.realName(phone, "张三", AccountFlow.ADULT_ID);
		devicePhone(phone);
		p.registerAndLoginActivity();
		heard("login:" + phone);
		// After login, the saved uuid preference matches the current user, and that uuid is in the
		// account list kept on the device.
		assertEquals(p.getUserInfo().getUuid(), pref("uuid"));
		assertTrue(p.checkAccountList(pref("uuid")));
	}

	@Test
	public void oneKeyWithChildAccountsPicksOne() {
		// Two accounts bound to one phone make the one-key login open the sub-account chooser
		// instead of logging in at once.
		String phone = phone(), a = AccountFlow.name(), b = AccountFlow.name();
		PlatformServer.addAccount(a, "pa", phone);
		PlatformServer.addAccount(b, "pb", phone);
		devicePhone(phone);
		p.registerAndLoginActivity();
		MKSwitchSmallAccountActivity s = open(MKSwitchSmallAccountActivity.class);
		ListView list = view(s, "listView");
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second of the two rows, so the chooser's selection must become b before the
		// button is tapped.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TestSupport.waitFor(() -> b.equals(s.choosedAccount.getUserName()));
		tap(s, "mk_three_login_ledu_btn");
		heard("switch:" + b);
		// A sub-account login leaves the smallLogin preference set to true.
		assertEquals(true, MDSharedPreferencesUtil.getParam(app(), "smallLogin", false));
	}

	@Test
	public void smsCodeLogin() {
		// an account looked up earlier (a saved one) must survive another user's first login
		MKUserInfo saved = new MKUserInfo();
		saved.setUuid("saved-uuid");
		saved.setSsid("saved-ssid");
		saved.setUserName("saved");
		p.addAccountLogin(saved);
		// The lookup by name happens before the phone login, and the checkAccountList call near
		// the end shows the saved uuid is still listed afterwards.
		p.queryAccountinfo("saved");
		String phone = phone();
		p.otherPhoneLogin(false);
		MKPhoneLoginActivity s = open(MKPhoneLoginActivity.class);
		type(s, "phone_et", phone);
		tap(s, "btn_phone_login_next");
		MKGetCodeActivity g = open(MKGetCodeActivity.class);
		// code(phone) gives the code the stub server issued for that number.
		type(g, "code_et", code(phone));
		tap(g, "btn_phone_login_confirm");
		heard("login:" + phone);
		assertTrue(g.isFinishing());
		assertTrue(p.checkAccountList("saved-uuid"));
		assertEquals(p.getUserInfo().getUuid(), pref("uuid"));
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		String phone = phone();
		// goGetCode opens the code screen directly, with no phone screen first.
		p.goGetCode(phone, "1", "");
		MKGetCodeActivity g = open(MKGetCodeActivity.class);
		toast(str("sendcode_success")); // the send's reply first, so the refusal is the latest toast
		// Appending a digit gives a code one character longer than the issued one, so the server
		// cannot match it.
		type(g, "code_et", code(phone) + "9");
		tap(g, "btn_phone_login_confirm");
		toast("验证码错误或已失效");
		assertTrue(heard.isEmpty());
		// The empty uuid preference shows that no login was saved.
		assertEquals("", pref("uuid"));
	}

	@Test
	public void phoneScreenChecksTheNumber() {
		p.otherPhoneLogin(false);
		MKPhoneLoginActivity s = open(MKPhoneLoginActivity.class);
		assertFalse(view(s, "btn_phone_login_next").isEnabled());
		// These ten digits start with 2. That is enough to enable Next, but the screen's own check
		// refuses the number with the error toast and starts no activity.
		type(s, "phone_et", "2380013800");
		assertTrue(view(s, "btn_phone_login_next").isEnabled());
		tap(s, "btn_phone_login_next");
		assertEquals(str("mk_bind_phone_phonenumber_error"), toast());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void touristLogin() {
		p.otherPhoneLogin(false);
		MKPhoneLoginActivity s = open(MKPhoneLoginActivity.class);
		// The tourist entry opens the tourist tip, and its start button logs in as a user whose
		// name begins with 游客. The phone screen then finishes.
		tap(s, "mk_three_login_tourist_ll");
		MKTouristActivity t = open(MKTouristActivity.class);
		tap(t, "mk_three_login_tourist_tip_start");
		TestSupport.waitFor(() -> !heard.isEmpty());
		assertTrue(heard.get(0).startsWith("login:游客"));
		assertEquals(p.getUserInfo().getUuid(), pref("uuid"));
		assertTrue(s.isFinishing());
	}

	@Test
	public void agreementScreens() {
		p.otherPhoneLogin(false);
		MKPhoneLoginActivity s = open(MKPhoneLoginActivity.class);
		// The privacy link opens the agreement web screen, which takes its title and URL from
		// string resources.
		tap(s, "mk_user_app_privacy_tx1");
		MKUserAgreementWeb w = open(MKUserAgreementWeb.class);
		assertEquals(str("mk_user_app_privacy_title"), ((TextView) view(w, "mk_user_agreement_title")).getText().toString());
		assertEquals(str("mk_user_app_privacy_url"), shadowOf((WebView) view(w, "md_wv")).getLastLoadedUrl());
		// Refusing on the old-agreement screen and again on its follow-up screen ends with the
		// exit record.
		p.oldUserAgreement();
		tap(open(MKOldUserAgreementActivity.class), "mk_old_user_app_privacy_no_btn");
		tap(open(MKOldUserAgreementAgainActivity.class), "mk_old_user_app_privacy_no_btn");
		heard("exit");
	}

	/** The splash's version check leads to the game's start, also when the server refuses the check. */
	@Test
	public void splashStartsTheGame() {
		// started collects every context passed to the start-game listener, and each pass of the
		// loop waits for its own splash to appear there.
		List<Context> started = new ArrayList<Context>();
		p.startGame(started::add);
		// Both offer values must lead to the start callback for a freshly built splash.
		for (int offer : new int[] {-1, 0}) {
			PlatformServer.offerVersion(offer, 0);
			MKSplashActivity s = Robolectric.buildActivity(MKSplashActivity.class).setup().get();
			// Advancing the main looper 3 s runs the splash's delayed steps, and waitFor then
			// covers the remaining background work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			TestSupport.waitFor(() -> started.contains(s));
		}
	}
}
