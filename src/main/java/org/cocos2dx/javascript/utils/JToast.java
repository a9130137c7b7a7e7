package org.cocos2dx.javascript.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public final class JToast {

	private static Toast sToast;

	public static void show(Context context, String message) {
	}

	public static void show(Context context, String message, int duration) {
	}

	/**
	 * Lazily builds one shared Toast from the application context. A null context returns the
	 * existing instance, which may still be null.
	 */
	@SuppressLint("ShowToast")
	private static Toast getToast(Context context) {
		if (context == null) {
			return sToast;
		}
		if (sToast == null) {
			synchronized (JToast.class) {
				if (sToast == null) {
					sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
			}
		}
		return sToast;
	}
}
