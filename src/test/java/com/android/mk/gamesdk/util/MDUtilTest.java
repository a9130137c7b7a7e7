package com.android.mk.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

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
		assertEquals(R.layout.md_user_login, MDResourceUtil.getLayout(ctx, "md_user_login"));
		assertEquals(R.id.md_back_btn, MDResourceUtil.getId("md_back_btn"));
		assertEquals(R.string.agreement3, MDResourceUtil.getString("agreement3"));
		assertEquals(0, MDResourceUtil.getLayout(ctx, "no_such_layout"));
		assertEquals(0, MDResourceUtil.getId("no_such_id"));
	}

	@Test
	public void preferencesKeepTheTypeOfTheDefault() {
		MDSharedPreferencesUtil.setParam(ctx, "s", "v");
		MDSharedPreferencesUtil.setParam(ctx, "b", true);
		MDSharedPreferencesUtil.setParam(ctx, "i", 7);
		MDSharedPreferencesUtil.setParam(ctx, "l", 8L);
		assertEquals("v", MDSharedPreferencesUtil.getParam(ctx, "s", ""));
		assertEquals(true, MDSharedPreferencesUtil.getParam(ctx, "b", false));
		assertEquals(7, MDSharedPreferencesUtil.getParam(ctx, "i", 0));
		assertEquals(8L, MDSharedPreferencesUtil.getParam(ctx, "l", 0L));
		assertEquals("d", MDSharedPreferencesUtil.getParam(ctx, "absent", "d"));
		assertEquals(3, MDSharedPreferencesUtil.getParam(ctx, "absent", 3));
	}

	@Test
	public void finishAllActivityFinishesTrackedScreens() {
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		Activity b = Robolectric.buildActivity(Activity.class).create().get();
		MDActivityManager.getAppManager().addActivity(a);
		MDActivityManager.getAppManager().addActivity(b);
		MDActivityManager.getAppManager().finishAllActivity();
		assertTrue(a.isFinishing() && b.isFinishing());
	}
}
