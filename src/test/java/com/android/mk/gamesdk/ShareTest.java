/*
 * Logs a fresh user in, writes a small PNG as the share image, and records every share result in
 * one list. Shares are started in two ways: through MKCommplatform.goShare, or by building
 * MKShareActivity with intent extras and clicking its buttons. Requests for WeChat are read back
 * from the started intent, and WeChat's replies are fed in through MKWXEntryActivity. QQ and Qzone
 * results arrive without a reply from the test, and the panel test also checks the share logs kept
 * by PlatformServer.
 */
package com.android.mk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.android.mk.gamesdk.api.MKShareStatesListener;
import com.android.mk.gamesdk.api.MKWXShareStatesListener;
import com.android.mk.gamesdk.entity.MKShareParmas;
import com.android.mk.gamesdk.ui.MKShareActivity;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.wxapi.MKWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** Shares to WeChat (real OpenSDK; a test gives WeChat's answers) and QQ (stand-in), ending in the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private Activity game;
	private MKCommplatform p;
	private final List<String> results = new ArrayList<>();
	/**
	 * This is the path of the PNG written in login. panel() passes whatever this field holds as
	 * shareImg, so panelWithBadImageUrl overwrites it before building a panel.
	 */
	private String image;

	@Before
	public void login() throws Exception {
		game = TestSupport.startGame();
		p = MKCommplatform.getInstance(game);
		p.loginDj(game, "sharer" + System.nanoTime(), null);
		TestSupport.waitFor(() -> p.getUserInfo().isLogin());
		image = new File(game.getCacheDir(), "share.png").getPath();
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Both listener interfaces add to the same results list. goShareEachTypeToWechat expects
		// only "wx" entries, so this plain listener must hear nothing from goShare's WeChat
		// answers.
		p.setLdShareStatesListener(new MKShareStatesListener() {
			public void shareSuccess() { results.add("success"); }
			public void shareCancel() { results.add("cancel"); }
			public void shareFail() { results.add("fail"); }
		});
	}

	/** MKCommplatform.goShare sends each share type to WeChat (image: ShareImageTest); WeChat's answer (ok, cancel, other) reaches MKWXShareStatesListener. */
	@Test
	public void goShareEachTypeToWechat() {
		p.setLdWXShareStatesListener(new MKWXShareStatesListener() {
			public void wxShareSuccess() { results.add("wx success"); }
			public void wxShareFail() { results.add("wx fail"); }
			public void wxShareCancel() { results.add("wx cancel"); }
		});
		// The array is indexed by share type. Slot 3 (image) is null because type 3 is skipped
		// here and covered by ShareImageTest.
		Class<?>[] objects = {WXWebpageObject.class, WXTextObject.class, WXVideoObject.class, null, WXMusicObject.class};
		int[] answers = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
		// The mode is type % 2, so types 0, 2 and 4 go to the chat session and type 1 to the
		// timeline. The answer is answers[type % 3]: type 0 gets OK, 1 cancel, 2 sent-failed, and
		// 4 (4 % 3 = 1) cancel. That gives the expected list.
		for (int type : new int[] {0, 1, 2, 4}) {
			MKShareParmas s = new MKShareParmas();
			s.setShareType(type);
			s.setShareMode(type % 2);
			s.setTitle("t");
			s.setContent("c");
			s.setUrl("https://game.example/s");
			p.goShare(game, s);
			SendMessageToWX.Req req = toWechat();
			assertEquals(objects[type], req.message.mediaObject.getClass());
			assertEquals(type % 2 == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
			answer(answers[type % 3], req);
		}
		assertEquals("[wx success, wx cancel, wx fail, wx cancel]", results.toString());
	}

	/** The share panel shares a web page to QQ and Qzone (stand-in) and WeChat; each result is logged on the server. */
	@Test
	public void panelSharesToQqQzoneAndWechat() {
		String[] buttons = {"md_share_qq", "md_share_qzone", "md_share_wxss"};
		// Logs are counted before the loop and read from that offset, so entries left by earlier
		// tests don't shift the indexes checked below.
		final int before = PlatformServer.shareLogs().size();
		for (int i = 0; i < 3; i++) {
			MKShareActivity panel = panel("6");
			panel.findViewById(MDResourceUtil.getId(panel, buttons[i])).performClick();
			// Only the WeChat button finishes the panel and hands a request to WeChat, whose reply
			// the test must supply. QQ and Qzone report back without one.
			if (i == 2) {
				assertTrue(panel.isFinishing());
				answer(BaseResp.ErrCode.ERR_OK, toWechat());
			}
			final int n = i + 1;
			// The loop waits until both the listener list and the server log reach n entries
			// before opening the next panel. This keeps each log entry in button order.
			TestSupport.waitFor(() -> results.size() == n && PlatformServer.shareLogs().size() == before + n);
		}
		assertEquals("[success, success, success]", results.toString());
		List<Map<String, String>> logs = PlatformServer.shareLogs();
		// Both QQ buttons log app "qq", with position 3 for QQ and 4 for Qzone; the WeChat chat
		// button logs "weixin" with position 1.
		String[][] expect = {{"qq", "3"}, {"qq", "4"}, {"weixin", "1"}};
		for (int i = 0; i < 3; i++) {
			Map<String, String> log = logs.get(before + i);
			assertEquals(expect[i][0], log.get("app"));
			assertEquals(expect[i][1], log.get("position"));
			assertEquals("6", log.get("type"));
			assertEquals("1", log.get("status"));
			assertEquals("https://game.example/s", log.get("link"));
		}
	}

	/** Panel share types: text hides QQ and Qzone, image hides Qzone; WeChat gets the matching object; unknown types send nothing. */
	@Test
	public void panelShareTypes() {
		String[] types = {"1", "2", "3", "4", "6"};
		Class<?>[] objects = {WXTextObject.class, WXImageObject.class, WXMusicObject.class, WXVideoObject.class, WXWebpageObject.class};
		for (int i = 0; i < types.length; i++) {
			MKShareActivity panel = panel(types[i]);
			// i == 0 is type "1" (text), which hides QQ. i < 2 covers text and image, which both
			// hide Qzone.
			assertEquals(i == 0, hidden(panel, "md_share_qq"));
			assertEquals(i < 2, hidden(panel, "md_share_qzone"));
			panel.findViewById(MDResourceUtil.getId(panel, "md_share_wxst")).performClick();
			SendMessageToWX.Req req = toWechat();
			assertEquals(objects[i], req.message.mediaObject.getClass());
			assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		}
		// Queued starts are cleared first, so a null next start proves that type "5" sent nothing,
		// rather than missing a leftover intent.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MKShareActivity other = panel("5");
		other.findViewById(MDResourceUtil.getId(other, "md_share_wxss")).performClick();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** An image source that starts with "http" but is no URL leaves the share without an image, and the app running. */
	@Test
	public void panelWithBadImageUrl() throws Exception {
		final List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The handler collects throwables from any thread instead of ending the run. It is
		// restored in finally so later tests keep the usual handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			image = "httpimg/share.png";
			panel("6");
			// The pause gives work started by the panel time to fail before the crash list is
			// checked.
			Thread.sleep(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("[]", crashes.toString());
	}

	private MKShareActivity panel(String type) {
		Intent i = new Intent().putExtra("shareContentType", type).putExtra("shareTitle", "t").putExtra("shareContent", "c")
				.putExtra("shareTargetUrl", "https://game.example/s").putExtra("shareImg", image);
		return Robolectric.buildActivity(MKShareActivity.class, i).setup().get();
	}

	private static boolean hidden(Activity a, String id) {
		return a.findViewById(MDResourceUtil.getId(a, id)).getVisibility() == View.GONE;
	}

	/** The request the OpenSDK handed to WeChat. */
	private static SendMessageToWX.Req toWechat() {
		// The request is rebuilt from the started intent's extras, so the checks see what the
		// OpenSDK handed to WeChat.
		Intent i = TestSupport.started("com.tencent.mm.plugin.base.stub.WXEntryActivity");
		return new SendMessageToWX.Req(i.getExtras());
	}

	/** WeChat answers the share request through the app's entry activity. */
	private static void answer(int errCode, SendMessageToWX.Req req) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		// Copying the request's transaction into the response ties this answer to that share
		// request.
		resp.transaction = req.transaction;
		Robolectric.buildActivity(MKWXEntryActivity.class, WxAnswer.of(resp)).setup();
	}
}
