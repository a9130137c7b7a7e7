package com.android.mk.gamesdk.util;

import android.content.Context;

import com.android.mk.gamesdk.MKGameSdkApplication;

/**
 * Looks resources up by name in the app's package (0 when there is none). The forms without a
 * Context use the SDK application.
 */
public class MDResourceUtil {

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getLayout(String name) {
		return getLayout(MKGameSdkApplication.getApplication(), name);
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getId(String name) {
		return getId(MKGameSdkApplication.getApplication(), name);
	}

	public static int getString(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getString(String name) {
		return getString(MKGameSdkApplication.getApplication(), name);
	}

	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getDrawable(String name) {
		return getDrawable(MKGameSdkApplication.getApplication(), name);
	}

	public static int getColor(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getAnim(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}
}
