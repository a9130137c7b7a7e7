/*
 * Stand-in for the JVerification SDK (a sign-in service): one-tap sign-in with the device's own
 * phone number (TelephonyManager.getLine1Number()). Every answer comes on the main looper.
 * - init answers 8000.
 * - checkVerifyEnable is true when the device has a number; preLogin answers 7000 then, else 7001.
 * - loginAuth answers 6000 with a token, else 6001 with a message. It draws no sign-in page, so
 *   dismissLoginAuthActivity has nothing to close.
 * Token format (the platform server stand-in decodes it back into the number):
 *   URL-safe Base64, no padding, no wrap, of UTF-8 "<phone number>:<random UUID>".
 * The custom views of the last setCustomUIWithConfig stay, so that clickCustomView(index) (a user's
 * tap on the page; tests call it) can run the callback of the index-th view added.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.nio.charset.Charset;
import java.util.UUID;

public class JVerificationInterface {
	private static final String TAG = "JVerification";
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static boolean debug;
	private static JVerifyUIConfig uiConfig;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context, final RequestCallback<String> callback) {
		post(new Runnable() {
			@Override
			public void run() {
				log("init 8000");
				callback.onResult(8000, "init success");
			}
		});
	}

	public static boolean checkVerifyEnable(Context context) {
		return phoneNumber(context) != null;
	}

	public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
		final boolean has = phoneNumber(context) != null;
		post(new Runnable() {
			@Override
			public void run() {
				log("preLogin " + (has ? 7000 : 7001));
				if (has) {
					listener.onResult(7000, "preLogin success");
				} else {
					listener.onResult(7001, "no phone number");
				}
			}
		});
	}

	public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener) {
		String number = phoneNumber(context);
		final String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
		final String token = number == null ? null : Base64.encodeToString(
				(number + ":" + UUID.randomUUID()).getBytes(Charset.forName("UTF-8")),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		post(new Runnable() {
			@Override
			public void run() {
				log("loginAuth " + (token != null ? 6000 : 6001));
				if (token != null) {
					listener.onResult(6000, token, operator);
				} else {
					listener.onResult(6001, "no phone number", operator);
				}
			}
		});
	}

	public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
		uiConfig = portraitConfig;
	}

	public static void dismissLoginAuthActivity() {
	}

	/** A user's tap on the index-th custom view of the last config (tests call it). */
	public static void clickCustomView(int index) {
		View view = uiConfig.customViews.get(index);
		JVerifyUIClickCallback callback = uiConfig.callbacks.get(index);
		if (callback != null) {
			callback.onClicked(view.getContext(), view);
		}
	}

	private static String phoneNumber(Context context) {
		String number;
		try {
			number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (SecurityException e) {
			// Without the phone permission the number cannot be read, as on a device without one.
			number = null;
		}
		return number == null || number.length() == 0 ? null : number;
	}

	private static void post(Runnable r) {
		handler.post(r);
	}

	private static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
