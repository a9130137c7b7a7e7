/*
 * Logs in, asks MKCommplatform to start the floating toolbar service, then builds that service
 * from the very Intent the app recorded as started, so the service gets the same extras. The
 * toolbar view is read from the service's private field by reflection. Hiding is only seen after
 * the service's poller runs, so the test sleeps and drains the main looper several times, while
 * showing needs a single drain. Two toolbar buttons are then tapped, and each is expected to start
 * a screen.
 */
package com.android.mk.gamesdk.service;

import static com.android.mk.gamesdk.ui.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.ui.MKFeedbackActivity;
import com.android.mk.gamesdk.ui.MKUserCenterActivity;
import com.android.mk.gamesdk.util.MDResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The floating toolbar starts after login, hides and shows on the game's call, and its buttons open screens. */
@RunWith(RobolectricTestRunner.class)
public class MKToolbarServiceTest {

	@Test
	public void toolbarHidesShowsAndOpensScreens() throws Exception {
		MKCommplatform p = login(name(), "", "");
		p.startToolbarService();
		// getNextStartedService takes the Intent that startToolbarService sent; create then
		// startCommand runs the service's normal start.
		ServiceController<MKToolbarService> c = Robolectric.buildService(MKToolbarService.class,
				shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		java.lang.reflect.Field f = MKToolbarService.class.getDeclaredField("toolbar");
		f.setAccessible(true);
		View bar = (View) f.get(c.get());
		p.hideToolbar();
		// Six rounds of 250 ms give 1.5 s, three 500 ms poll periods; idling after each lets the
		// work the poller posts run.
		for (int i = 0; i < 6; i++) { // the 500 ms poller runs meanwhile
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, bar.getVisibility());
		// Hiding only sets GONE; the view stays attached.
		assertNotNull(bar.getParent());
		p.showToolbar();
		shadowOf(Looper.getMainLooper()).idle();
		// Showing takes effect after a single idle, with no waiting.
		assertEquals(View.VISIBLE, bar.getVisibility());
		tap(bar.findViewById(MDResourceUtil.getId(app(), "md_toolbar_btn3")));
		open(MKFeedbackActivity.class);
		tap(bar.findViewById(MDResourceUtil.getId(app(), "md_btn_toolbar_close")));
		open(MKUserCenterActivity.class);
		c.destroy();
	}
}
