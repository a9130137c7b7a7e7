package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.mk.gamesdk.MKCommplatform;
import com.u8.sdk.MKTTADSDK;
import com.u8.sdk.U8SDK;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlatformServer;

/** Shared set-up for tests: the stand-in servers, fresh singletons, waiting for replies. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the platform stand-ins and forgets the singletons that an earlier test in this sandbox left. */
	public static void reset() {
		PlatformServer.start();
		setStatic(MKCommplatform.class, "instance", null);
		setStatic(U8SDK.class, "instance", null);
		U8SDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
		setStatic(MKTTADSDK.class, "instance", null);
		Cocos2dxJavascriptJavaBridge.evaluated.clear();
	}

	/** Starts the game as the launcher does. */
	public static AppActivity startGame() {
		reset();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (replies arrive from worker threads); fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the next started activity with this class name or action (others started meanwhile are dropped). */
	public static Intent started(final String classNameOrAction) {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (classNameOrAction.equals(i.getAction())
						|| i.getComponent() != null && classNameOrAction.equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Whether a script with this text reached JS. */
	public static boolean jsContains(String text) {
		synchronized (Cocos2dxJavascriptJavaBridge.class) {
			for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
				if (js.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
