package com.android.mk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.mk.gamesdk.entity.MKShareParmas;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.TestSupport;

/**
 * goShare's image type (no file: the game icon) reaches WeChat with a thumbnail. Native graphics give PNG sizes as on
 * a device (WeChat takes thumbnails up to 64 KB); that is another sandbox, so this test uses no platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTest {

	@Test
	public void imageShareFallsBackToTheIcon() {
		Application app = RuntimeEnvironment.getApplication();
		MKCommplatform p = MKCommplatform.getInstance(app);
		p.setWeixinAppId("wxstubappid0001");
		p.initSharePlugin(app);
		MKShareParmas s = new MKShareParmas();
		s.setShareType(3);
		s.setShareMode(1);
		p.goShare(app, s);
		SendMessageToWX.Req req = new SendMessageToWX.Req(TestSupport.started("com.tencent.mm.plugin.base.stub.WXEntryActivity").getExtras());
		assertTrue(req.message.mediaObject instanceof WXImageObject);
		assertTrue(req.message.thumbData.length > 0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
	}
}
