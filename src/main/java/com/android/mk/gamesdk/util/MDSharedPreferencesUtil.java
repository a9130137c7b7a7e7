package com.android.mk.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK values in one preferences file. getParam reads the type of its default value; setParam
 * writes the type of the value (a null value removes the key).
 */
public class MDSharedPreferencesUtil {

	private static final String FILE_NAME = "md_sdk_params";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object == null ? null : object.toString());
		}
		editor.apply();
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = getPreferences(context);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}
}
