package com.android.mk.gamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.api.OnStartGameListener;
import com.android.mk.gamesdk.entity.MKVersionInfo;
import com.android.mk.gamesdk.util.MDResourceUtil;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** The game starts through the splash: version check -> update page -> download from the stand-in -> install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private MKCommplatform p;

	@Before
	public void start() {
		p = MKCommplatform.getInstance(TestSupport.startGame());
		p.startGame(new OnStartGameListener() {
			@Override
			public void startGameCallBack(Context c) {
				p.checkUpdateAndLogin((Activity) c);
			}
		});
	}

	/** A forced update is offered; "update now" downloads the file and opens the installer; a later offer installs its own file. */
	@Test
	public void forcedUpdateDownloadsAndInstalls() throws Exception {
		PlatformServer.offerVersion(900, 1);
		MKVersionUpdateActivity page = splashThen(MKVersionUpdateActivity.class);
		assertEquals("版本 1.900 更新", p.getVersionInfo().getUpdateLog());
		assertEquals(900, installed(page));
		assertTrue(page.isFinishing());
		PlatformServer.offerVersion(901, 1);
		assertEquals(901, installed(splashThen(MKVersionUpdateActivity.class)));
	}

	/** Taps "update now" and reads the version in the file the installer is given. */
	private static int installed(MKVersionUpdateActivity page) throws Exception {
		click(page, "md_btn_alertdialog_sure");
		Intent install = TestSupport.started(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		ZipFile zip = new ZipFile(new File(install.getData().getPath()));
		String v = new String(readAll(zip.getInputStream(zip.getEntry("version.txt"))), "UTF-8");
		zip.close();
		return Integer.parseInt(v.trim().substring("versionCode=".length()));
	}

	/** An optional update put off ("update later") goes on to the login. */
	@Test
	public void updateLaterGoesToLogin() {
		PlatformServer.offerVersion(901, 2);
		MKVersionUpdateActivity page = splashThen(MKVersionUpdateActivity.class);
		click(page, "md_btn_alertdialog_cancel");
		TestSupport.started(MKPhoneLoginActivity.class.getName());
		assertTrue(p.getMdGameSdkSettings().isIgnoreUpdate());
	}

	/** No version above the app's own (1): straight to the login. */
	@Test
	public void upToDateGoesToLogin() {
		PlatformServer.offerVersion(1, 1);
		splashThen(MKPhoneLoginActivity.class);
	}

	/** A download the server answers 404 shows the retry button, which downloads again. */
	@Test
	public void failedDownloadOffersRetry() {
		MKVersionInfo v = new MKVersionInfo();
		v.setForceUpdate(1);
		v.setDownloadUrl("http://image.sdk-platform.example/apk/missing.apk");
		p.setVersionInfo(v);
		MKVersionUpdateActivity page = Robolectric.buildActivity(MKVersionUpdateActivity.class).setup().get();
		click(page, "md_btn_alertdialog_sure");
		final TextView retry = (TextView) page.findViewById(MDResourceUtil.getId(page, "md_btn_background"));
		TestSupport.waitFor(() -> "重试".contentEquals(retry.getText()));
		assertEquals("更新失败", ((TextView) page.findViewById(MDResourceUtil.getId(page, "md_title"))).getText().toString());
		retry.setText("");
		retry.performClick();
		TestSupport.waitFor(() -> "重试".contentEquals(retry.getText()));
	}

	/** Opens the splash, lets its fade end (version check, then the game's start callback) and opens the screen it leads to. */
	private <T extends Activity> T splashThen(Class<T> screen) {
		Robolectric.buildActivity(MKSplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return Robolectric.buildActivity(screen, TestSupport.started(screen.getName())).setup().get();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void click(Activity a, String id) {
		a.findViewById(MDResourceUtil.getId(a, id)).performClick();
	}
}
