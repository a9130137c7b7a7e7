/*
 * Walks the registration screens against the stub server: phone plus SMS code then a password,
 * user name and password, and one-key registration that shows the generated name and password.
 * Flows start from Register, UserNameRegister or setPhonePassword on the fixture's p. Results are
 * read from the recorded callbacks in heard, the saved uuid and the account list. The input tests
 * use refuses from AccountLoginTest to check, for each stage, which toast a submit tap produces.
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.code;
import static com.android.mk.gamesdk.ui.AccountFlow.name;
import static com.android.mk.gamesdk.ui.AccountFlow.open;
import static com.android.mk.gamesdk.ui.AccountFlow.phone;
import static com.android.mk.gamesdk.ui.AccountFlow.pref;
import static com.android.mk.gamesdk.ui.AccountFlow.str;
import static com.android.mk.gamesdk.ui.AccountFlow.tap;
import static com.android.mk.gamesdk.ui.AccountFlow.type;
import static com.android.mk.gamesdk.ui.AccountFlow.view;
import static com.android.mk.gamesdk.ui.AccountLoginTest.refuses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration: by phone and SMS code, by user name, one-key; the input rules of those screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginFixture {

	private static boolean shown(Activity a, String field) {
		// A field counts as shown when its transformation is HideReturnsTransformationMethod,
		// which displays the text in plain form.
		return ((EditText) view(a, field)).getTransformationMethod() instanceof HideReturnsTransformationMethod;
	}

	@Test
	public void registerByPhone() {
		String phone = phone();
		p.Register();
		MKRegisterActivity r = open(MKRegisterActivity.class);
		type(r, "et_phone", phone);
		// The code button asks the server for a code, code(phone) reads it back, and the agreement
		// box is ticked before submit.
		tap(r, "btn_getpasswd");
		type(r, "et_phone_passwd", code(phone));
		tap(r, "cb_phone_agreement");
		tap(r, "btn_reg_submit");
		MKSetPhonePasswdActivity s = open(MKSetPhonePasswdActivity.class);
		type(s, "et_new_passwd", "pw1");
		tap(s, "btn_submit");
		heard("login:" + phone);
		// Phone registration records both a login and a done entry for the number.
		assertTrue(heard.contains("done:" + phone));
		assertEquals(p.getUserInfo().getUuid(), pref("uuid"));
	}

	@Test
	public void registerByUserName() {
		String name = name(), other = name();
		p.Register();
		MKRegisterActivity r = open(MKRegisterActivity.class);
		// This button switches the same activity to its user-name form.
		tap(r, "btn_username_reg");
		type(r, "et_username", name);
		type(r, "et_passwd", "pw1");
		tap(r, "cb_agreement");
		tap(r, "btn_submit");
		heard("login:" + name);
		assertTrue(heard.contains("done:" + name));
		p.UserNameRegister();
		MKUserNameRegister u = open(MKUserNameRegister.class);
		type(u, "et_username", other);
		type(u, "et_passwd", "pw2");
		tap(u, "btn_submit");
		heard("login:" + other);
		// A second registration from UserNameRegister is recorded as switchDone:1 for the new
		// name.
		assertTrue(heard.contains("switchDone:1:" + other));
		assertTrue(p.checkAccountList(pref("uuid")));
	}

	@Test
	public void oneKeyRegisterShowsNameAndPassword() {
		p.Register();
		tap(open(MKRegisterActivity.class), "btn_phone_one_key_regiseter");
		MKOneKeyRegisterDialogActivity d = open(MKOneKeyRegisterDialogActivity.class);
		String name = p.getUserInfo().getPlatformUserName();
		// The generated name starts with mk, and both it and a non-empty password appear in the
		// dialog after their labels.
		assertTrue(name.startsWith("mk"));
		assertTrue(heard.contains("login:" + name));
		assertEquals("用户名:  " + name, ((TextView) view(d, "md_one_key_register_dialog3")).getText().toString());
		assertFalse(p.getUserInfo().getPassword().isEmpty());
		assertEquals("密码:  " + p.getUserInfo().getPassword(), ((TextView) view(d, "md_one_key_register_dialog4")).getText().toString());
		tap(d, "md_btn_one_key_register_tip");
		assertTrue(d.isFinishing());
	}

	@Test
	public void registerScreenChecksInput() {
		p.Register();
		MKRegisterActivity r = open(MKRegisterActivity.class);
		// Each refusal is reached only once the earlier check passes, in this order: agreement,
		// empty mobile, the 11-digit number starting with 2, then the empty code.
		refuses(r, "btn_reg_submit", str("agreement_tips"));
		tap(r, "cb_phone_agreement");
		refuses(r, "btn_reg_submit", str("mobile_cantempty_tips"));
		type(r, "et_phone", "23800138000");
		refuses(r, "btn_reg_submit", str("mobile_tips"));
		type(r, "et_phone", phone());
		refuses(r, "btn_reg_submit", str("code_cantempty_tips"));
		tap(r, "btn_username_reg");
		tap(r, "cb_agreement");
		refuses(r, "btn_submit", str("username_cantempty_tips"));
		type(r, "et_username", "1abc");
		refuses(r, "btn_submit", str("username_tips"));
		type(r, "et_username", name());
		refuses(r, "btn_submit", str("password_cantempty_tips"));
		tap(r, "btn_hide_passwd");
		assertTrue(shown(r, "et_passwd"));
		// No submit got through, so no callback was recorded.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void passwordScreensCheckInput() {
		// setPhonePassword opens the password screen directly for the given number.
		p.setPhonePassword(phone());
		MKSetPhonePasswdActivity s = open(MKSetPhonePasswdActivity.class);
		refuses(s, "btn_submit", str("password_cantempty_tips"));
		tap(s, "btn_hide_passwd");
		assertTrue(shown(s, "et_new_passwd"));
		p.UserNameRegister();
		MKUserNameRegister u = open(MKUserNameRegister.class);
		refuses(u, "btn_submit", str("username_cantempty_tips"));
		type(u, "et_username", name());
		refuses(u, "btn_submit", str("password_cantempty_tips"));
		assertTrue(heard.isEmpty());
	}
}
