/*
 * Checks the util helpers under Robolectric: resource ids looked up by name, typed shared
 * preferences, the version string and device id, and the activity tracker. Each test calls the
 * static helpers directly on the shared application context.
 */
package com.android.mk.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDUtilTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void resourcesAreFoundByName() {
		// Known names resolve to the generated R constants, with or without a context argument,
		// and an unknown name gives 0 rather than throwing.
		assertEquals(R.layout.md_user_login, MDResourceUtil.getLayout(ctx, "md_user_login"));
		assertEquals(R.id.md_back_btn, MDResourceUtil.getId("md_back_btn"));
		assertEquals(R.string.agreement3, MDResourceUtil.getString("agreement3"));
		assertEquals(0, MDResourceUtil.getLayout(ctx, "no_such_layout"));
		assertEquals(0, MDResourceUtil.getId("no_such_id"));
	}

	@Test
	public void preferencesKeepTheTypeOfTheDefault() {
		// Each value goes under its own key so the reads below can check that getParam returns the
		// type of its default: String, Boolean, Integer or Long.
		MDSharedPreferencesUtil.setParam(ctx, "s", "v");
		MDSharedPreferencesUtil.setParam(ctx, "b", true);
		MDSharedPreferencesUtil.setParam(ctx, "i", 7);
		MDSharedPreferencesUtil.setParam(ctx, "l", 8L);
		assertEquals("v", MDSharedPreferencesUtil.getParam(ctx, "s", ""));
		assertEquals(true, MDSharedPreferencesUtil.getParam(ctx, "b", false));
		assertEquals(7, MDSharedPreferencesUtil.getParam(ctx, "i", 0));
		assertEquals(8L, MDSharedPreferencesUtil.getParam(ctx, "l", 0L));
		// An absent key gives back the default itself, whatever its type.
		assertEquals("d", MDSharedPreferencesUtil.getParam(ctx, "absent", "d"));
		assertEquals(3, MDSharedPreferencesUtil.getParam(ctx, "absent", 3));
	}

	/** Device values: versionCode 1 reads "0.0.1"; without the phone-state right the device id is still made. */
	@Test
	public void versionAndDeviceId() {
		assertEquals("0.0.1", MDMobileUtil.getStringVersionCode());
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// 36 is the length of a hyphenated UUID string, so an id is still produced after the
		// permission is withdrawn.
		assertEquals(36, MDMobileUtil.getDeviceUUID().length());
	}

	@Test
	public void finishAllActivityFinishesTrackedScreens() {
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		Activity b = Robolectric.buildActivity(Activity.class).create().get();
		// Both screens are registered with the shared manager from getAppManager, then a single
		// finishAllActivity call marks each of them finishing.
		MDActivityManager.getAppManager().addActivity(a);
		MDActivityManager.getAppManager().addActivity(b);
		MDActivityManager.getAppManager().finishAllActivity();
		assertTrue(a.isFinishing() && b.isFinishing());
	}
}
