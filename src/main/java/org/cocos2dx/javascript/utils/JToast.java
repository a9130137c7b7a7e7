/*
 * Shows toasts through one cached Toast, so a new message replaces the text and duration of the
 * last one; the work runs at once on the main thread or is posted there from any other thread.
 */
package org.cocos2dx.javascript.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class JToast {

	private static Toast sToast;

	public static void show(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void show(final Context context, final String message, final int duration) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Toast toast = getToast(context);
				if (toast != null) {
					toast.setText(message);
					toast.setDuration(duration);
					toast.show();
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	@SuppressLint("ShowToast")
	private static Toast getToast(Context context) {
		// A null context only returns a toast cached by an earlier call, so before one exists
		// nothing is shown.
		if (context == null) {
			return sToast;
		}
		if (sToast == null) {
			synchronized (JToast.class) {
				if (sToast == null) {
					// The application context is used so the cached toast does not keep the
					// caller's context alive.
					sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
			}
		}
		return sToast;
	}
}
