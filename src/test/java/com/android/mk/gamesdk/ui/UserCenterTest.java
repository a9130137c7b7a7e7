package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.PlatformServer;

/** User center, feedback, customer-service page, tips dialog actions, toasts and phone call. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private final String user = name(), phone = phone();

	/** The user center shows the masked bound phone and a name too short to mask; switching account opens the saved-account list. */
	@Test
	public void userCenterSwitchesAccount() {
		String shortName = "o" + user.substring(4);
		MKCommplatform p = login(shortName, "", phone);
		p.openUserCenter();
		Activity a = open(MKUserCenterActivity.class);
		assertEquals(shortName, ((TextView) view(a, "mk_user_center_account")).getText().toString());
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
				((TextView) view(a, "mk_user_center_bind_phone")).getText().toString());
		tap(a, "btn_change_account");
		open(MKSwitchAccountActivity.class);
	}

	/** Feedback reaches the platform with the user's uuid and the page closes. */
	@Test
	public void feedbackIsSent() {
		MKCommplatform p = login(user, "", "");
		p.openFeedback();
		Activity a = open(MKFeedbackActivity.class);
		tap(a, "submit_btn");
		assertEquals(str("feedback_no_content"), toast());
		type(a, "content_et", "lag at night");
		tap(a, "submit_btn");
		waitFor(a::isFinishing);
		Map<String, String> sent = PlatformServer.feedback().get(PlatformServer.feedback().size() - 1);
		assertEquals("lag at night", sent.get("suggest"));
		assertEquals(p.getUserInfo().getUuid(), sent.get("uuid"));
		assertEquals(str("feedback_success"), toast());
	}

	/** A created role reaches the platform under the logged-in user. */
	@Test
	public void createRoleIsSent() {
		MKCommplatform p = login(user, "", "");
		java.util.HashMap<String, String> role = new java.util.HashMap<String, String>();
		role.put("role_name", "knight");
		p.createRole(role);
		waitFor(() -> !PlatformServer.roles().isEmpty());
		Map<String, String> sent = PlatformServer.roles().get(PlatformServer.roles().size() - 1);
		assertEquals("knight", sent.get("role_name"));
		assertEquals(p.getUserInfo().getUuid(), sent.get("uuid"));
	}

	/** The customer-service page closes back, or closes every SDK screen. */
	@Test
	public void customerServicePageCloses() {
		MKCommplatform p = login(user, "", "");
		p.goKFQQShow();
		Activity a = open(MKKFqqShowActivity.class);
		tap(a, "md_back_btn");
		assertTrue(a.isFinishing());
		p.goKFQQShow();
		a = open(MKKFqqShowActivity.class);
		Activity under = Robolectric.buildActivity(MKFeedbackActivity.class).setup().get();
		tap(a, "md_close_btn");
		assertTrue(a.isFinishing() && under.isFinishing());
	}

	/** The tips dialog's actions: try-play confirm calls the game, try-play bind opens tourist binding, relogin opens login. */
	@Test
	public void tipsDialogActions() {
		MKCommplatform p = login(user, "", "");
		final boolean[] tried = { false };
		p.tryPlay(() -> tried[0] = true);
		Activity a = Robolectric.buildActivity(MKTipsDialog.class, new Intent().putExtra("action", 26)).setup().get();
		tap(a, "md_tv_confirm_tryplay");
		assertTrue(tried[0] && a.isFinishing());
		a = Robolectric.buildActivity(MKTipsDialog.class, new Intent().putExtra("action", 27)).setup().get();
		tap(a, "md_tv_confirm_tryplay_bind");
		assertTrue(open(MKRegisterActivity.class).getIntent().getBooleanExtra("isTourist", false));
		a = Robolectric.buildActivity(MKTipsDialog.class, new Intent().putExtra("action", 22)).setup().get();
		tap(a, "md_btn_tips_login");
		open(MKSwitchAccountActivity.class);
	}

	/** Welcome toast with the user's name, the SDK toast, and the dial dialog. */
	@Test
	public void welcomeToastAndPhoneCall() {
		MKCommplatform p = login(user, "", "");
		p.showWelcome();
		assertEquals(str("welcome_dear") + user + str("welcome"), toast());
		p.mkToast(game, "hi").show();
		assertEquals("hi", toast());
		p.phoneCall(game, "10086");
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}
}
