/*
 * Callback receiving the WX login result as a map of string values.
 */
package com.android.mk.gamesdk.api;

import java.util.HashMap;

public interface MKWXLoginSuccessListener {
	void wxLoginSuccess(HashMap<String, String> map);
}
