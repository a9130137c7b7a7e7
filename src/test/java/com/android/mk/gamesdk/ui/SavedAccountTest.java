/*
 * Covers logins from accounts saved on the device: the welcome-back auto login, an expired token
 * sending the user to the switch screen, picking and deleting saved accounts, a saved account with
 * no token asking for its password, and the anti-addiction tip after an auto login. tourist
 * creates saved accounts through the tourist flow. restart clears heard and starts the game again
 * through the fixture, so goLoginNew works only from what was persisted. row builds a list row
 * through the adapter to reach its child views.
 */
package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.app;
import static com.android.mk.gamesdk.ui.AccountFlow.open;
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

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** Logins with the accounts saved on the device: auto login, the switch screen, sub-account password. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest extends LoginFixture {

	/** A tourist login (saved on the device); returns its uuid. */
	private String tourist() {
		// The size is read before the login, so a second call waits for its own new entry rather
		// than an older one.
		int n = heard.size();
		p.touristLogin();
		tap(open(MKTouristActivity.class), "mk_three_login_tourist_tip_start");
		TestSupport.waitFor(() -> heard.size() > n);
		return p.getUserInfo().getUuid();
	}

	/** The game starts again, with what the device saved. */
	private void restart() {
		// Clearing heard means later checks see only callbacks from after the restart.
		heard.clear();
		startGame();
	}

	private View row(ListView list, int i, String id) {
		ListAdapter a = list.getAdapter();
		// A null convertView makes the adapter build a fresh row, whose child is then found by
		// resource name.
		return a.getView(i, null, list).findViewById(MDResourceUtil.getId(app(), id));
	}

	/** A returning tourist is logged in again and is still offered the bind. */
	@Test
	public void autoLoginWithSavedAccount() {
		tourist();
		String name = p.getUserInfo().getUserName();
		restart();
		p.goLoginNew(app());
		MKAutoLoginActivity a = open(MKAutoLoginActivity.class);
		assertEquals("欢迎回来  " + name, ((TextView) view(a, "mk_user_welcome_tv")).getText().toString());
		heard("login:" + name);
		p.bindAccount();
		// The tips dialog carries action 27, which this test expects for the bind offer.
		assertEquals(27, open(MKTipsDialog.class).getIntent().getIntExtra("action", 0));
	}

	/** A tourist is a tourist (binding is offered); a user-name login after it is not, and the restart greets that user. */
	@Test
	public void userNameLoginAfterTouristIsGreeted() {
		tourist();
		p.bindAccount();
		assertEquals(27, open(MKTipsDialog.class).getIntent().getIntExtra("action", 0));
		String name = AccountFlow.name();
		userNameLogin(name);
		assertFalse(p.getUserInfo().isTourist());
		restart();
		p.goLoginNew(app());
		assertEquals("欢迎回来  " + name, ((TextView) view(open(MKAutoLoginActivity.class), "mk_user_welcome_tv")).getText().toString());
	}

	@Test
	public void unknownTokenOpensSwitchScreen() {
		tourist();
		restart();
		// The saved token is replaced by one the server does not know. The auto login then
		// finishes with an expiry toast, opens the switch screen and records no callback.
		MDSharedPreferencesUtil.setParam(app(), "ssid", "no-such-token");
		p.goLoginNew(app());
		MKAutoLoginActivity a = open(MKAutoLoginActivity.class);
		open(MKSwitchAccountActivity.class);
		assertEquals("登录已失效，请重新登录", toast());
		assertTrue(a.isFinishing());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void switchToSavedAccountAndDeleteOne() {
		// After two tourist logins the second is current, which is why the switch screen
		// preselects it.
		String first = tourist(), firstName = p.getUserInfo().getUserName(), second = tourist();
		p.switchAccount();
		MKSwitchAccountActivity s = open(MKSwitchAccountActivity.class);
		assertEquals(second, s.choosedAccount.getUuid());
		// Tapping the account field reveals the saved-account list.
		tap(s, "et_account");
		ListView list = view(s, "listView");
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 0 holds the first tourist. Deleting row 1 removes the second, and trying to delete
		// the remaining row 0 is refused with the last-one toast.
		tap(row(list, 0, "view_account"));
		assertEquals(first, s.choosedAccount.getUuid());
		tap(row(list, 1, "view_image"));
		assertFalse(p.checkAccountList(second));
		tap(row(list, 0, "view_image"));
		assertEquals("最后一条，不可删！", toast());
		tap(s, "btn_login_account");
		heard("switch:" + firstName);
		assertEquals(first, pref("uuid"));
	}

	@Test
	public void savedAccountWithoutTokenAsksPassword() {
		String name = AccountFlow.name();
		PlatformServer.addAccount(name, "pw1", "");
		// This saved account has a uuid but no ssid, so logging in with it leads to the
		// sub-account password screen. There an empty password is refused before pw1 succeeds.
		MKUserInfo u = new MKUserInfo();
		u.setUuid("old-uuid");
		u.setUserName(name);
		u.setShowName(name);
		p.addAccountLogin(u);
		p.switchAccount();
		tap(open(MKSwitchAccountActivity.class), "btn_login_account");
		MKThreeLoginLeduSmallActivity a = open(MKThreeLoginLeduSmallActivity.class);
		assertTrue(((TextView) view(a, "mk_three_login_ledu_small_tv")).getText().toString().endsWith(name));
		tap(a, "mk_three_login_ledu_btn");
		assertEquals(str("mk_edit_platform_psd"), toast());
		type(a, "password_et", "pw1");
		tap(a, "mk_three_login_ledu_btn");
		heard("login:" + name);
		assertEquals(true, MDSharedPreferencesUtil.getParam(app(), "smallLogin", false));
	}

	@Test
	public void antiAddictionTipAfterScreenLogin() {
		tourist();
		// The tourist is marked as a minor on the server before the restart, so the auto login's
		// session is a minor's.
		PlatformServer.realName(p.getUserInfo().getUserName(), "LiLei", AccountFlow.MINOR_ID);
		restart();
		p.goLoginNew(app());
		open(MKAutoLoginActivity.class);
		// The push is retried until it returns more than zero and an activity has been started.
		TestSupport.waitFor(() -> PlatformServer.start().pushFcm(1, 1) > 0 && shadowOf(app()).peekNextStartedActivity() != null);
		open(MKFcmTipActivity.class);
	}
}
