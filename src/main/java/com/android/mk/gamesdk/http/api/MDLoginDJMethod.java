/*
 * The account field is sent under user_name, with no password or token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDLoginDJMethod extends MDApiMethod {
	public String account = "";

	public MDLoginDJMethod() {
		method = "/login/stand-alone";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("user_name", account);
		return args;
	}
}
