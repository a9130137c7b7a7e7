/*
 * Two smoke tests over the whole SDK. One opens every SDK activity listed in the manifest with a
 * shared intent of extras, checks that each inflates a layout, and then runs the toolbar service
 * through its lifecycle. The other scans the main sources for MDResourceUtil lookups whose name is
 * a string literal and checks that each resolves to a non-zero id. Failures are collected into
 * lists, so one run reports all of them.
 */
package com.android.mk.gamesdk.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.android.mk.gamesdk.MKAppInfo;
import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.service.MKToolbarService;
import com.android.mk.gamesdk.util.MDResourceUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Every SDK activity of the manifest opens with its layout; the toolbar service starts. */
	@Test
	public void everyScreenOpens() throws Exception {
		// A filled-in user lets screens that need a logged-in user start.
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		MKCommplatform.getInstance(app).initSdk(new MKAppInfo());
		MKUserInfo user = MKCommplatform.getInstance(app).getUserInfo();
		user.setUuid("u1");
		user.setSsid("s1");
		user.setUserName("player1");
		user.setShowName("player1");
		user.setBindPhoneNum("13800000000");
		Intent extras = new Intent();
		// Every string extra is x, the phone extras get a number, the URL extras get a URL, and
		// md_fcm_time is the int 10.
		for (String k : new String[] { "account", "code", "token", "fcm_tip_msg", "platform_user_name",
				"code_type", "user_name", "pwd_token", "shareContentType", "shareTitle", "shareContent",
				"shareAppName", "content", "mk_agreement_title" }) {
			extras.putExtra(k, "x");
		}
		extras.putExtra("mobile", "13800000000");
		extras.putExtra("phoneNumber", "13800000000");
		for (String k : new String[] { "url", "shareTargetUrl", "mk_agreement_url" }) {
			extras.putExtra(k, "https://api.gamesdk.example/agreement/service.html");
		}
		extras.putExtra("md_fcm_time", 10);
		List<String> failed = new ArrayList<String>();
		ActivityInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		int opened = 0;
		for (ActivityInfo info : all) {
			// Activities outside the SDK package and aliases, which have a targetActivity, are
			// skipped.
			if (!info.name.startsWith("com.android.mk.gamesdk.") || info.targetActivity != null) {
				continue;
			}
			try {
				// new Intent(extras) copies the shared extras, so each activity gets its own
				// intent aimed at its class.
				Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
						new Intent(extras).setClassName(app, info.name)).setup().get();
				ViewGroup content = a.findViewById(android.R.id.content);
				// Activities under .wxapi. are exempt only from the layout check.
				if (!info.name.contains(".wxapi.") && content.getChildCount() == 0) {
					failed.add(info.name + ": no layout");
				}
				opened++;
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
		// Requiring more than 50 opened screens keeps the test from passing on a manifest that
		// yields few activities.
		assertTrue(opened > 50);
		// The service must get through create, startCommand(0, 1) and destroy without throwing.
		assertNotNull(Robolectric.buildService(MKToolbarService.class).create().startCommand(0, 1).destroy().get());
	}

	/** Every name that the code looks up through MDResourceUtil exists. */
	@Test
	public void everyNamedResourceExists() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Group 1 is the method suffix and group 3 the first string literal among the arguments.
		// For example, MDResourceUtil.getId(ctx, "btn_submit") gives Id and btn_submit, while
		// calls whose name is not a literal do not match.
		Pattern call = Pattern.compile("MDResourceUtil\\s*\\.\\s*get(\\w+)\\s*\\(([^;\"]*?)\"([^\"]+)\"");
		List<String> missing = new ArrayList<String>();
		int n = 0;
		// The path is relative to the working directory, which must be the module root.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(new String(Files.readAllBytes(f), "UTF-8"));
				while (m.find()) {
					// The method is found as get plus the suffix taking (Context, String), and its
					// result is cast to Integer.
					int id = (Integer) MDResourceUtil.class.getMethod("get" + m.group(1), Context.class, String.class)
							.invoke(null, ctx, m.group(3));
					if (id == 0) {
						missing.add(m.group(1) + " " + m.group(3));
					}
					n++;
				}
			}
		}
		assertTrue(missing.toString(), missing.isEmpty());
		// Requiring at least one match keeps the test from passing when no files were scanned.
		assertNotEquals(0, n);
	}
}
