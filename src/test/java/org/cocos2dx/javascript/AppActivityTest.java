package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import com.u8.sdk.TTAdManagerHolder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startInitialisesAdsAndTellsJs() {
		PlatformServer.start();
		Cocos2dxJavascriptJavaBridge.evaluated.clear();
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.contains("window.Global.ad_sdk.onSdkInitSucc()"));
		TTAdManagerHolder.get();
	}
}
