/*
 * Covers the password screens for a user that AccountFlow.login creates, with a fresh user name
 * and phone per test so PlatformServer accounts from other tests do not collide. The success tests
 * follow the screens in order: each submit starts the next activity, which open takes from the
 * recorded started Intents, and SMS codes are read from PlatformServer. The check tests feed
 * empty, mismatched or wrong input: refusals made on the device are read at once with toast(),
 * while refusals that need a server reply are awaited with toast(text).
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

/** Forgotten password, password change by SMS, set password, change password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	/**
	 * JUnit makes a new instance per test method, so each test gets its own names.
	 */
	private final String user = name(), phone = phone();

	/** The bound phone's code resets a forgotten password and logs the user in again. */
	@Test
	public void forgottenPasswordIsResetBySms() {
		MKCommplatform p = login(user, "old1", phone);
		p.forgetPasswd();
		Activity a = open(MKForgetPasswdActivity.class);
		// The user name leads to the screen for the bound phone's code.
		type(a, "et_username", user);
		tap(a, "btn_submit");
		a = open(MKFindPasswdActivity.class);
		type(a, "et_code", code(phone));
		tap(a, "btn_submit");
		a = open(MKResetPasswdActivity.class);
		type(a, "et_passwd", "new1");
		type(a, "et_passwd2", "new1");
		tap(a, "btn_submit");
		waitFor(() -> !logins.isEmpty());
		assertEquals(user, logins.get(0).getUserName());
		// The ssid the SDK saved matches the one reported with the new login.
		assertEquals(logins.get(0).getSsid(), pref("ssid"));
	}

	@Test
	public void forgottenPasswordChecks() {
		MKCommplatform p = login(user, "old1", phone);
		String noPhone = name();
		PlatformServer.addAccount(noPhone, "pw", "");
		p.forgetPasswd();
		Activity a = open(MKForgetPasswdActivity.class);
		tap(a, "btn_submit");
		// Read without waiting because the empty name is refused before any request.
		assertEquals(str("username_cantempty_tips"), toast());
		type(a, "et_username", name());
		tap(a, "btn_submit");
		toast("账号不存在");
		type(a, "et_username", noPhone);
		tap(a, "btn_submit");
		// An account without a bound phone leads to a different screen.
		open(MKForgetPasswdNoBindPhoneActivity.class);

		// Opens the code screen directly, which sends a code to the phone.
		p.findPasswd(user, phone);
		a = open(MKFindPasswdActivity.class);
		toast(str("sendcode_success")); // the send's reply first, so the refusal is the latest toast
		// "000000x" cannot match any code that was sent.
		type(a, "et_code", "000000x");
		tap(a, "btn_submit");
		toast("验证码错误或已失效");

		p.resetPasswd(user, "00000");
		// The reset screen is opened directly, without a code step before it.
		a = open(MKResetPasswdActivity.class);
		tap(a, "btn_submit");
		assertEquals(str("password_cantempty_tips"), toast());
		type(a, "et_passwd", "new1");
		type(a, "et_passwd2", "new2");
		tap(a, "btn_submit");
		toast("两次输入的密码不一致");
	}

	/** The SMS code of the bound phone allows a new password; the user is logged in again and the done page opens. */
	@Test
	public void passwordChangedBySms() {
		MKCommplatform p = login(user, "old1", phone);
		p.setPasswdNew();
		Activity a = open(MKChangePwdCheckPhoneActivity.class);
		// The title shows the phone masked: 3 digits, four stars, then from index 7, e.g.
		// 13912345678 becomes 139****5678.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
				((TextView) view(a, "md_layout_title_rl_tv2")).getText().toString());
		tap(a, "btn_getpasswd");
		type(a, "et_code", code(phone));
		tap(a, "btn_submit");
		a = open(MKNewResetPasswdActivity.class);
		type(a, "et_passwd", "new1");
		type(a, "et_passwd_again", "new1");
		tap(a, "btn_submit");
		open(MKChangePwdCompleteActivity.class);
		// Read without waiting; the complete screen has already opened by the time this runs.
		assertEquals(user, logins.get(0).getUserName());
	}

	@Test
	public void passwordBySmsChecks() {
		MKCommplatform p = login(user, "old1", phone);
		p.setPasswdNew();
		Activity a = open(MKChangePwdCheckPhoneActivity.class);
		tap(a, "btn_submit");
		assertEquals(str("code_cantempty_tips"), toast());
		type(a, "et_code", "1");
		tap(a, "btn_submit");
		toast("验证码错误或已失效");

		// Opens the reset screen directly, with "t" as its token.
		p.resetPasswdNew("t");
		a = open(MKNewResetPasswdActivity.class);
		type(a, "et_passwd", "new1");
		// Only the first field is filled, so the empty second field gives the empty-password
		// toast.
		tap(a, "btn_submit");
		assertEquals(str("password_cantempty_tips"), toast());
		type(a, "et_passwd_again", "new2");
		tap(a, "btn_submit");
		// Different values in the two fields give their own toast, checked without waiting.
		assertEquals(str("password_cantdifferent_tips"), toast());
	}

	@Test
	public void passwordBySmsNeedsBoundPhone() {
		// Without a bound phone, setPasswdNew opens a dialog instead of the code screen.
		login(user, "old1", "").setPasswdNew();
		Activity a = open(MKNobindPhoneDialogActivity.class);
		tap(a, "btn_no_bind_phone_btn_confirm");
		assertTrue(a.isFinishing());
	}

	/** The SMS password change's other first-step screen (nothing in the SDK starts it): the code leads to the reset screen. */
	@Test
	public void newFindPasswordScreenLeadsToReset() {
		login(user, "old1", phone);
		// Built directly because nothing starts it; no tap here asks for a code, and code(phone)
		// waits until PlatformServer has one.
		Activity a = Robolectric.buildActivity(MKNewFindPasswdActivity.class).setup().get();
		type(a, "et_code", code(phone));
		tap(a, "btn_submit");
		// The reset screen gets a non-empty pwd_token extra.
		assertFalse(open(MKNewResetPasswdActivity.class).getIntent().getStringExtra("pwd_token").isEmpty());
		assertTrue(a.isFinishing());
	}

	/** The tourist's set-password screen shows the phone being registered. */
	@Test
	public void touristPhonePasswordScreenShowsPhone() {
		MKCommplatform p = login(user, "", "");
		// The number set here is the one the screen shows masked (e.g. 139****5678).
		p.setMobile(phone);
		p.setPhonePasswordTourist();
		Activity a = open(MKSetPhonePasswdActivity.class);
		assertTrue(((TextView) view(a, "change_phone_intro")).getText().toString()
				.contains(phone.substring(0, 3) + "****" + phone.substring(7)));
	}

	/** A user without a password sets one; the user is saved and the screens close. */
	@Test
	public void passwordIsSet() {
		// The user starts with no password, so setting one succeeds.
		MKCommplatform p = login(user, "", "");
		p.setPasswd();
		Activity a = open(MKSetPasswdActivity.class);
		type(a, "et_new_passwd", "pw1");
		tap(a, "btn_submit");
		waitFor(a::isFinishing);
		assertEquals(str("set_passwd_success_tips"), toast());
		// After setting the password, getPlatformUserName matches the user name.
		assertEquals(user, p.getUserInfo().getPlatformUserName());
		assertTrue(p.hasLogin());
	}

	@Test
	public void setPasswordChecks() {
		// This user already has "pw", so the server refuses a new one.
		MKCommplatform p = login(user, "pw", "");
		p.setPasswd();
		Activity a = open(MKSetPasswdActivity.class);
		tap(a, "btn_submit");
		assertEquals(str("password_cantempty_tips"), toast());
		type(a, "et_new_passwd", "pw1");
		tap(a, "btn_submit");
		toast("已设置过密码");
	}

	/** The current password allows a new one. */
	@Test
	public void passwordIsChanged() {
		MKCommplatform p = login(user, "old1", "");
		p.changePasswd();
		Activity a = open(MKChangePasswdActivity.class);
		type(a, "et_current_passwd", "old1");
		type(a, "et_new_passwd", "new1");
		tap(a, "btn_submit");
		waitFor(a::isFinishing);
		// The toast is read once the screen is finishing.
		assertEquals(str("change_passwd_success_tips"), toast());
	}

	@Test
	public void changePasswordChecks() {
		MKCommplatform p = login(user, "old1", "");
		p.changePasswd();
		Activity a = open(MKChangePasswdActivity.class);
		type(a, "et_new_passwd", "new1");
		tap(a, "btn_submit");
		assertEquals(str("password_cantempty_tips"), toast());
		type(a, "et_current_passwd", "bad");
		// A wrong current password passes the local checks and is refused by the server.
		tap(a, "btn_submit");
		toast("账号或密码错误");
	}
}
