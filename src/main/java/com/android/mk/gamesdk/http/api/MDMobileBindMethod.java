/*
 * Sends mobile and uuid, with the session ssid under the key token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileBindMethod extends MDApiMethod {
	public String mobile = "";
	public String uuid = "";
	public String ssid = "";

	public MDMobileBindMethod() {
		method = "/person/mobile/bind";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", mobile);
		args.put("uuid", uuid);
		args.put("token", ssid);
		return args;
	}
}
