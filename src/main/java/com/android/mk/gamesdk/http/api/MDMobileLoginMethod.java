/*
 * Sends mobile and code for a login; uuid is added only when non-empty, so callers without one may
 * leave it blank.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileLoginMethod extends MDApiMethod {
	public String mobile = "";
	public String code = "";
	public String uuid = "";

	public MDMobileLoginMethod() {
		method = "/android/mobile/login";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", mobile);
		args.put("code", code);
		if (uuid != null && uuid.length() > 0) {
			args.put("uuid", uuid);
		}
		return args;
	}
}
