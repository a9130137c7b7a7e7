/*
 * Tests the screens a player logs in through, starting from LoginFixture's game, whose listeners
 * write into heard. Each test adds accounts to PlatformServer, opens a screen with an
 * MKCommplatform call, types into fields by resource id, taps, and waits for the login event or
 * the toast. The check tests leave one field empty at a time, each giving its own toast, then end
 * on a refusal from the server, and assert the game heard nothing.
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.app;
import static com.android.mk.gamesdk.ui.AccountFlow.code;
import static com.android.mk.gamesdk.ui.AccountFlow.name;
import static com.android.mk.gamesdk.ui.AccountFlow.open;
import static com.android.mk.gamesdk.ui.AccountFlow.phone;
import static com.android.mk.gamesdk.ui.AccountFlow.pref;
import static com.android.mk.gamesdk.ui.AccountFlow.str;
import static com.android.mk.gamesdk.ui.AccountFlow.tap;
import static com.android.mk.gamesdk.ui.AccountFlow.toast;
import static com.android.mk.gamesdk.ui.AccountFlow.type;
import static com.android.mk.gamesdk.ui.AccountFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

/** Logins with a user name (or Ledu account) and password, and the tabbed account / phone-code screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends LoginFixture {

	/** Taps the button and checks the toast it gives. */
	static void refuses(Activity a, String button, String toast) {
		// tap clears the double-tap guard, so refusals in a row each register.
		tap(a, button);
		// Waits for the text, so it serves both local checks and server replies.
		toast(toast);
	}

	@Test
	public void usernameLogin() {
		String name = name();
		MKLoginActivity a = userNameLogin(name);
		assertTrue(heard.contains("done:" + name));
		// The uuid the SDK saved in shared preferences is the logged-in user's.
		assertEquals(p.getUserInfo().getUuid(), pref("uuid"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginScreenChecksInput() {
		String name = name();
		PlatformServer.addAccount(name, "pw1", "");
		p.goLoginPage(app());
		MKLoginActivity a = open(MKLoginActivity.class);
		refuses(a, "btn_account_login_submit", str("username_cantempty_tips"));
		type(a, "et_account", name);
		refuses(a, "btn_account_login_submit", str("password_cantempty_tips"));
		type(a, "et_account_passwd", "pw2");
		// "pw2" against the stored "pw1" passes the local checks and is refused by the server.
		refuses(a, "btn_account_login_submit", "账号或密码错误");
		// None of the refusals reached the game's listeners.
		assertTrue(heard.isEmpty());
		tap(a, "btn_hide_passwd");
		// After the tap, the password field uses HideReturnsTransformationMethod, so the password
		// shows as plain text.
		assertTrue(((EditText) view(a, "et_account_passwd")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
	}

	@Test
	public void accountScreenTabs() {
		String name = name(), phone = phone();
		PlatformServer.addAccount(name, "pw1", "");
		p.accountLogin();
		MKAccountLoginActivity a = open(MKAccountLoginActivity.class);
		type(a, "et_account", name);
		type(a, "et_account_passwd", "pw1");
		tap(a, "btn_account_login_submit");
		// The done event is checked right after without waiting, so the test expects it to be
		// heard no later than the login.
		heard("login:" + name);
		assertTrue(heard.contains("done:" + name));
		assertTrue(a.isFinishing());
		// The screen is opened again while logged in, so the phone login below is reported through
		// the switch listener.
		p.accountLogin();
		a = open(MKAccountLoginActivity.class);
		// Moves to the phone-code tab.
		tap(a, "btn_phone_login");
		type(a, "et_phone", phone);
		tap(a, "btn_getpasswd");
		// code waits for the code PlatformServer recorded once btn_getpasswd asked for it.
		type(a, "et_phone_passwd", code(phone));
		tap(a, "btn_phone_login_submit");
		heard("login:" + phone);
		// The switch listener gets code 1 and the phone number as the user name.
		assertTrue(heard.contains("switchDone:1:" + phone));
		assertEquals(p.getUserInfo().getUuid(), pref("uuid"));
	}

	@Test
	public void accountScreenChecksInput() {
		p.accountLogin();
		MKAccountLoginActivity a = open(MKAccountLoginActivity.class);
		refuses(a, "btn_account_login_submit", str("username_cantempty_tips"));
		type(a, "et_account", name());
		refuses(a, "btn_account_login_submit", str("password_cantempty_tips"));
		tap(a, "btn_phone_login");
		refuses(a, "btn_phone_login_submit", str("mobile_cantempty_tips"));
		type(a, "et_phone", phone());
		refuses(a, "btn_phone_login_submit", str("code_cantempty_tips"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void leduAccountLogin() {
		String name = name();
		PlatformServer.addAccount(name, "pw1", "");
		p.goLeduLoginActivity();
		MKThreeLoginLeduActivity a = open(MKThreeLoginLeduActivity.class);
		type(a, "account_et", name);
		type(a, "password_et", "pw1");
		tap(a, "mk_three_login_ledu_btn");
		heard("login:" + name);
		// The logged-in account is in the local account list under the uuid saved in preferences.
		assertTrue(p.checkAccountList(pref("uuid")));
	}

	@Test
	public void leduScreenChecksInput() {
		p.goLeduLoginActivity();
		MKThreeLoginLeduActivity a = open(MKThreeLoginLeduActivity.class);
		refuses(a, "mk_three_login_ledu_btn", str("mk_edit_platform_phone_number"));
		type(a, "account_et", name());
		refuses(a, "mk_three_login_ledu_btn", str("mk_edit_platform_psd"));
		type(a, "password_et", "pw1");
		// The name was never added to PlatformServer, so the server refuses it.
		refuses(a, "mk_three_login_ledu_btn", "账号不存在");
		assertTrue(heard.isEmpty());
	}
}
