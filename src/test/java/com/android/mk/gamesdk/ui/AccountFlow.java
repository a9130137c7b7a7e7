package com.android.mk.gamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.api.OnLoginListener;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** Steps the account tests share: a game logged in through the SDK, the screens it opens, typing, tapping, toasts. */
public final class AccountFlow {
	public static final String ADULT_ID = "110105199003071239", MINOR_ID = "110105201506011238";
	private static final Random RND = new Random();
	/** Users the SDK reported to the game's login listener. */
	public static final List<MKUserInfo> logins = new ArrayList<MKUserInfo>();
	public static AppActivity game;

	private AccountFlow() {
	}

	/** A user name / phone number that no earlier test took (the platform stand-in keeps its accounts). */
	public static String name() {
		return "u" + (10000000 + RND.nextInt(90000000));
	}

	public static String phone() {
		return "139" + (10000000 + RND.nextInt(90000000));
	}

	/** Starts the game, adds the account on the platform and logs in as the game does (/login/stand-alone). */
	public static MKCommplatform login(String user, String pwd, String mobile) {
		PlatformServer.addAccount(user, pwd, mobile);
		return loginAs(user);
	}

	/** Logs in to an account the test added on the platform. */
	public static MKCommplatform loginAs(String user) {
		game = TestSupport.startGame();
		final MKCommplatform p = MKCommplatform.getInstance(game);
		logins.clear();
		p.loginDj(game, user, new OnLoginListener() {
			public void loginFail() {
			}

			public void loginSuccess(MKUserInfo u) {
				logins.add(u);
			}

			public void switchAccountloginSuccess(MKUserInfo u) {
			}
		});
		TestSupport.waitFor(() -> p.getUserInfo().isLogin());
		shadowOf(app()).clearNextStartedActivities();
		return p;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the screen the code started last (waiting for a reply that starts it). */
	public static <T extends Activity> T open(Class<T> c) {
		Intent i = started();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static Intent started() {
		TestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	public static <V extends View> V view(Activity a, String id) {
		return (V) a.findViewById(MDResourceUtil.getId(a, id));
	}

	public static void type(Activity a, String id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	/** Taps a view as a user would, later than the SDK's 500 ms double-tap guard. */
	public static void tap(Activity a, String id) {
		tap(view(a, id));
	}

	public static void tap(View v) {
		TestSupport.setStatic(MDCommonUtil.class, "lastClickTime", 0L);
		v.performClick();
	}

	/** The SMS code sent to the phone, once the platform has sent one. */
	public static String code(String phone) {
		TestSupport.waitFor(() -> PlatformServer.lastCode(phone) != null);
		return PlatformServer.lastCode(phone);
	}

	public static String str(String name) {
		return app().getString(MDResourceUtil.getString(app(), name));
	}

	public static String pref(String key) {
		return (String) MDSharedPreferencesUtil.getParam(app(), key, "");
	}

	/** Text of the latest toast, plain or with the SDK's own view. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null || ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		View v = t.getView();
		while (v instanceof ViewGroup) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return ((TextView) v).getText().toString();
	}

	/** Waits for a toast with this text (server replies arrive later). */
	public static void toast(String text) {
		TestSupport.waitFor(() -> text.equals(toast()));
	}
}
