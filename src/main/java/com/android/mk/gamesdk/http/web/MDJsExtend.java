/*
 * Key-value store for pages behind the bridge: set overwrites a repeated key, and get returns null
 * for an unknown one.
 */
package com.android.mk.gamesdk.http.web;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class MDJsExtend {
	public static String jsClassName = "MDJsExtend";

	private Map<String, String> valueMap = new HashMap<String, String>();

	@JavascriptInterface
	public void set(String key, String value) {
		valueMap.put(key, value);
	}

	@JavascriptInterface
	public String get(String key) {
		return valueMap.get(key);
	}

}
