/*
 * Sends password with ssid as token for the first real-name step.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileCheckPasswordMethod extends MDApiMethod {
	public String ssid = "";
	public String password = "";
	public String uuid = "";

	public MDMobileCheckPasswordMethod() {
		method = "/person/realname/step1";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("token", ssid);
		args.put("password", password);
		// uuid is added only when it is non-empty.
		if (uuid != null && uuid.length() > 0) {
			args.put("uuid", uuid);
		}
		return args;
	}
}
