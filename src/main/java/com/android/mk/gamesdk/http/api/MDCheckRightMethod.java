/*
 * Sends user and code plus type, which stays "1" unless a caller changes it before sending.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDCheckRightMethod extends MDApiMethod {
	public String user = "";
	public String code = "";
	public String type = "1";

	public MDCheckRightMethod() {
		method = "/android/user/check";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("user", user);
		args.put("code", code);
		args.put("type", type);
		return args;
	}
}
