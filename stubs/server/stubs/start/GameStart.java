/*
 * The start of the game app here: runs AppActivity under Robolectric (its host on this machine)
 * with the platform stand-in servers, asks for the channel account as the game's JS does, and
 * prints each script that reached JS. Run: mvn -q test -Dtest=GameStart
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		PlatformServer.start();
		Robolectric.buildActivity(AppActivity.class).setup();
		AppActivityManager.loadChannelAccount();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Reached JS:");
		for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
			System.out.println("  " + js);
		}
	}
}
