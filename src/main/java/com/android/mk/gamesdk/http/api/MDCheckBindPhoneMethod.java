/*
 * Sends mobile and code with ssid as token, for the path set in the constructor.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDCheckBindPhoneMethod extends MDApiMethod {
	public String ssid = "";
	public String code = "";
	public String mobile = "";
	public String uuid = "";

	public MDCheckBindPhoneMethod() {
		method = "/person/mobile/verify";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("token", ssid);
		args.put("mobile", mobile);
		args.put("code", code);
		// uuid is added only when it is non-empty.
		if (uuid != null && uuid.length() > 0) {
			args.put("uuid", uuid);
		}
		return args;
	}
}
