/*
 * Tests binding and changing a phone for a user that AccountFlow.login creates, with a fresh user
 * name and two fresh phones per test. Outcomes reach binds through the OnBindPhoneListener given
 * to bindPhoneActivity, or show in getUserInfo and in toasts. As the tests expect,
 * bindPhoneActivity opens MKBindPhoneActivity for a user without a bound phone, binds at once when
 * the device's number was read, and opens MKChangeBindPhoneActivity when a phone is already bound.
 * The tests that use a device number set it before login.
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.api.OnBindPhoneListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

/** Bind a phone (SMS or one-key), change the bound phone both ways, the Ledu bind tip, account bind. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
	private final String user = name(), phone = phone(), phone2 = phone();
	private final List<String> binds = new ArrayList<String>();
	private final OnBindPhoneListener listener = new OnBindPhoneListener() {
		public void bindSuccess() {
			binds.add("ok");
		}

		public void bindFail() {
			binds.add("fail");
		}
	};

	/** The device's own number, which the one-key check reads. */
	private void deviceNumber(String number) {
		// Both permissions are granted so reading the number is allowed; setLine1Number sets the
		// number TelephonyManager returns.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number(number);
	}

	/** The phone gets a code, the code binds it, the game's listener hears of it. */
	@Test
	public void phoneBoundBySms() {
		MKCommplatform p = login(user, "", "");
		p.bindPhoneActivity(null, listener);
		Activity a = open(MKBindPhoneActivity.class);
		// The confirm button stays disabled until a number is typed.
		assertFalse(view(a, "btn_no_bind_phone_btn_confirm").isEnabled());
		type(a, "phone_et", phone);
		assertTrue(view(a, "btn_no_bind_phone_btn_confirm").isEnabled());
		tap(a, "btn_no_bind_phone_btn_confirm");
		a = open(MKGetCodeActivity.class);
		type(a, "code_et", code(phone));
		tap(a, "btn_phone_login_confirm");
		// The listener is called after the server's reply, so the test waits for it.
		waitFor(() -> !binds.isEmpty());
		assertEquals("[ok]", binds.toString());
		assertEquals(phone, p.getUserInfo().getBindPhoneNum());
		assertTrue(p.getUserInfo().isHasMobile());
	}

	/** With a device number: one-key bind, no screen. */
	@Test
	public void phoneBoundByOneKey() {
		deviceNumber(phone);
		MKCommplatform p = login(user, "", "");
		// Waits until the SDK reports that it read the device's number before asking for the bind.
		waitFor(p::getIsGetPhoneNumber);
		p.bindPhoneActivity(null, listener);
		waitFor(() -> !binds.isEmpty());
		assertEquals("[ok]", binds.toString());
		assertEquals(phone, p.getUserInfo().getBindPhoneNum());
	}

	@Test
	public void bindPhoneChecks() {
		MKCommplatform p = login(user, "", "");
		p.bindPhoneActivity(null, listener);
		Activity a = open(MKBindPhoneActivity.class);
		// A ten-digit number starting with 2 is refused on the device, before any request.
		type(a, "phone_et", "2380000000");
		tap(a, "btn_no_bind_phone_btn_confirm");
		assertEquals(str("mk_bind_phone_phonenumber_error"), toast());
		// Opens the code screen directly for the phone, with "2" as its second argument.
		p.goGetCode(phone, "2", user);
		a = open(MKGetCodeActivity.class);
		// Waits until a code has been sent, so the wrong "1" is checked against an issued code.
		code(phone);
		type(a, "code_et", "1");
		tap(a, "btn_phone_login_confirm");
		waitFor(() -> !binds.isEmpty());
		assertEquals("[fail]", binds.toString());
		// After a failed bind, the bound number stays the empty string.
		assertEquals("", p.getUserInfo().getBindPhoneNum());
	}

	/** The old phone's code, then the new phone's code, move the binding. */
	@Test
	public void boundPhoneIsChanged() {
		MKCommplatform p = login(user, "", phone);
		p.bindPhoneActivity(null, listener);
		Activity a = open(MKChangeBindPhoneActivity.class);
		// The bound phone shows as 3 digits, six stars, then from index 9, e.g. 13912345678
		// becomes 139******78.
		assertEquals(phone.substring(0, 3) + "******" + phone.substring(9),
				((TextView) view(a, "phone_et")).getText().toString());
		tap(a, "tv_change_bind_phone");
		a = open(MKBindPhoneModifyActivity.class);
		// Step one takes the old phone and its code; step two, on the next screen, takes the new
		// phone.
		type(a, "phone_et", phone);
		tap(a, "get_phone_code_btn");
		type(a, "phone_code_et", code(phone));
		tap(a, "btn_no_bind_phone_btn_confirm");
		a = open(MKBindNewPhoneActivity.class);
		type(a, "phone_et", phone2);
		tap(a, "btn_no_bind_phone_btn_confirm");
		a = open(MKGetCodeActivity.class);
		type(a, "code_et", code(phone2));
		tap(a, "btn_phone_login_confirm");
		waitFor(() -> !binds.isEmpty());
		assertEquals(phone2, p.getUserInfo().getBindPhoneNum());
	}

	@Test
	public void changeBoundPhoneChecks() {
		MKCommplatform p = login(user, "", phone);
		p.bindPhoneModify();
		Activity a = open(MKBindPhoneModifyActivity.class);
		// With no code typed, the first refusal is the code error.
		tap(a, "btn_no_bind_phone_btn_confirm");
		assertEquals(str("mk_edit_platform_phone_code_error"), toast());
		tap(a, "get_phone_code_btn");
		// Getting a code with no number typed gives the phone-number toast.
		assertEquals(str("mk_edit_platform_phone_number"), toast());
		type(a, "phone_et", phone2);
		tap(a, "get_phone_code_btn");
		tap(a, "btn_no_bind_phone_btn_confirm");
		// A number and a code request, but no code typed, give a third toast.
		assertEquals(str("mk_edit_platform_phone_code"), toast());
		type(a, "phone_code_et", code(phone2));
		tap(a, "btn_no_bind_phone_btn_confirm");
		// phone2 gets a real code but is not the bound phone, so the server refuses it.
		toast("手机号与绑定的手机号不一致");
	}

	/** Change phone, step 1 checks the old phone, step 2 the new one. */
	@Test
	public void phoneIsChanged() {
		MKCommplatform p = login(user, "", phone);
		p.changePhone();
		Activity a = open(MKChangePhoneActivity.class);
		tap(a, "btn_getpasswd");
		type(a, "et_code", code(phone));
		tap(a, "btn_submit");
		a = open(MKChangePhoneNextActivity.class);
		type(a, "phone_et", phone2);
		tap(a, "get_code_btn");
		type(a, "code_et", code(phone2));
		tap(a, "bind_phone_btn");
		waitFor(() -> phone2.equals(p.getUserInfo().getBindPhoneNum()));
		assertEquals(str("bind_phone_success"), toast());
	}

	@Test
	public void changePhoneChecks() {
		MKCommplatform p = login(user, "", phone);
		p.changePhone();
		Activity a = open(MKChangePhoneActivity.class);
		tap(a, "btn_submit");
		assertEquals(str("code_cantempty_tips"), toast());
		type(a, "et_code", "1");
		tap(a, "btn_submit");
		toast("验证码错误或已失效");
		// Built directly to test the second step's checks on their own.
		a = Robolectric.buildActivity(MKChangePhoneNextActivity.class).setup().get();
		// "1380" is too short to be a phone number, so no code is requested.
		type(a, "phone_et", "1380");
		tap(a, "get_code_btn");
		assertEquals(str("bind_phone_phonenumber_error"), toast());
		tap(a, "bind_phone_btn");
		// Binding without a code is refused on the device.
		assertEquals(str("change_phone_code"), toast());
	}

	/** The Ledu tip binds the device's number to the account it was opened for. */
	@Test
	public void leduTipBindsPhone() {
		deviceNumber(phone);
		MKCommplatform p = login(user, "", "");
		p.goLeduAccountBindActivity();
		Activity a = open(MKLeduAccountBindActivity.class);
		// The screen gets the logged-in user's name as its "account" extra.
		assertEquals(user, a.getIntent().getStringExtra("account"));
		tap(a, "mk_three_login_ledu_bind_start");
		waitFor(() -> phone.equals(p.getUserInfo().getBindPhoneNum()));
	}

	@Test
	public void leduTipCancelStillLogsIn() {
		login(user, "", "").goLeduAccountBindActivity();
		Activity a = open(MKLeduAccountBindActivity.class);
		tap(a, "mk_three_login_ledu_bind_cancel");
		// Cancelling still reports the login to the game's listener.
		assertEquals(user, logins.get(0).getUserName());
		assertTrue(a.isFinishing());
	}

	/** Account bind logs in to another platform account by name and password. */
	@Test
	public void accountBindLogsIn() {
		MKCommplatform p = login(user, "", "");
		String other = name();
		// addAccount returns the new account's uuid, which the wait below compares against.
		String uuid = PlatformServer.addAccount(other, "pw2", "");
		Activity a = Robolectric.buildActivity(MKAccountBind.class).setup().get();
		type(a, "et_username", other);
		type(a, "et_passwd", "pw2");
		tap(a, "btn_submit");
		// Waits until the SDK's current user is the other account.
		waitFor(() -> uuid.equals(p.getUserInfo().getUuid()));
		assertEquals(other, p.getUserInfo().getUserName());
		assertEquals(uuid, pref("uuid"));
		assertEquals(p.getUserInfo().getSsid(), pref("ssid"));
	}

	@Test
	public void accountBindChecks() {
		login(user, "pw", "");
		Activity a = Robolectric.buildActivity(MKAccountBind.class).setup().get();
		tap(a, "btn_submit");
		assertEquals(str("username_cantempty_tips"), toast());
		type(a, "et_username", user);
		tap(a, "btn_submit");
		assertEquals(str("password_cantempty_tips"), toast());
		type(a, "et_passwd", "bad");
		tap(a, "btn_submit");
		toast("账号或密码错误");
		// The delete button empties the user name field.
		tap(a, "btn_del_username");
		assertEquals("", ((TextView) view(a, "et_username")).getText().toString());
	}
}
