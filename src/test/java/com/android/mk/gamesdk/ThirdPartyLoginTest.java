/*
 * Drives WeChat and QQ sign-in from the account login screen, using LoginFixture's platform p and
 * its heard list of listener events. For WeChat, the test supplies the reply by building
 * MKWXEntryActivity with a SendAuth response. For QQ, the test only installs the package before
 * tapping. Both tests end in loggedInAs, which checks the user name prefix, the listener events
 * and the saved account list.
 */
package com.android.mk.gamesdk;

import static com.android.mk.gamesdk.ui.AccountFlow.app;
import static com.android.mk.gamesdk.ui.AccountFlow.open;
import static com.android.mk.gamesdk.ui.AccountFlow.tap;
import static com.android.mk.gamesdk.ui.AccountFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;

import com.android.mk.gamesdk.ui.LoginFixture;
import com.android.mk.gamesdk.ui.MKAccountLoginActivity;
import com.android.mk.gamesdk.wxapi.MKWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** WeChat and QQ sign-in from the account screen, ending in the platform's login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends LoginFixture {

	private void loggedInAs(String prefix) {
		// The login event is awaited first; the done event and the account-list entry are then
		// checked for that same user name.
		TestSupport.waitFor(() -> heard.contains("login:" + p.getUserInfo().getUserName()));
		assertTrue(p.getUserInfo().getUserName().startsWith(prefix));
		assertTrue(heard.contains("done:" + p.getUserInfo().getUserName()));
		assertTrue(p.checkAccountList(p.getUserInfo().getUuid()));
	}

	@Test
	public void weChatLogin() {
		p.accountLogin();
		tap(view(open(MKAccountLoginActivity.class), "md_login_wx"));
		// WeChat (not installed here) answers the SendAuth request with a code for its user on this device
		SendAuth.Resp r = new SendAuth.Resp();
		r.code = PlatformServer.wxCode(Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID));
		r.errCode = BaseResp.ErrCode.ERR_OK;
		r.state = "@123";
		MKWXEntryActivity e = Robolectric.buildActivity(MKWXEntryActivity.class,
				WxAnswer.of(r).setClass(app(), MKWXEntryActivity.class)).setup().get();
		// Once set up with the answer, the entry activity is expected to be finishing already,
		// before the login is awaited.
		assertTrue(e.isFinishing());
		loggedInAs("weixin");
		assertEquals("weixin", p.getUserInfo().getShowNameType());
	}

	@Test
	public void qqLogin() {
		// Installing a package named com.tencent.mobileqq is what this test relies on to make the
		// QQ button visible. After the tap, no reply is simulated, yet a login with a qq-prefixed
		// name is expected.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(app().getPackageManager()).installPackage(qq);
		p.accountLogin();
		MKAccountLoginActivity a = open(MKAccountLoginActivity.class);
		assertEquals(View.VISIBLE, view(a, "md_login_qq").getVisibility());
		tap(view(a, "md_login_qq"));
		loggedInAs("qq");
	}
}
