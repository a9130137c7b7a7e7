/*
 * The platform_user_name field is sent as user_name and is the only argument.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileCheckMethod extends MDApiMethod {
	public String platform_user_name = "";

	public MDMobileCheckMethod() {
		method = "/check/name";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("user_name", platform_user_name);
		return args;
	}
}
