/*
 * Builds the arguments for changing a bound mobile number, sending the old and new numbers, each
 * with its code.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDChangeMobileBindMethod extends MDApiMethod {
	public String mobile = "";
	public String old_mobile = "";
	public String old_code = "";
	public String code = "";
	public String uuid = "";
	public String ssid = "";

	public MDChangeMobileBindMethod() {
		method = "/person/mobile/change";
	}

	@Override
	public HashMap<String, String> getArgs() {
		// The mobile and code fields are sent as new_mobile and new_code, and ssid goes out as
		// token.
		args.put("new_mobile", mobile);
		args.put("new_code", code);
		args.put("old_mobile", old_mobile);
		args.put("old_code", old_code);
		args.put("uuid", uuid);
		args.put("token", ssid);
		return args;
	}
}
