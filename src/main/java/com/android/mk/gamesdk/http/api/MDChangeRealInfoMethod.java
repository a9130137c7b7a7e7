/*
 * Builds the second real-name step's arguments. ssid is sent as token, while the token field goes
 * out as check_token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDChangeRealInfoMethod extends MDApiMethod {
	public String uuid = "";
	public String ssid = "";
	public String name = "";
	public String idcard = "";
	public String token = "";

	public MDChangeRealInfoMethod() {
		method = "/person/realname/step2";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("uuid", uuid);
		args.put("token", ssid);
		args.put("name", name);
		args.put("idcard", idcard);
		args.put("check_token", token);
		return args;
	}
}
