/*
 * Builds the arguments for a username-and-password login sent to the path set in the constructor.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDAccountLoginMethod extends MDApiMethod {
	public String platform_user_name = "";
	public String password = "";
	public String uuid = "";

	public MDAccountLoginMethod() {
		method = "/login/username";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("user_name", platform_user_name);
		args.put("password", password);
		// A null or empty uuid leaves the key out instead of sending it blank.
		if (uuid != null && uuid.length() > 0) {
			args.put("uuid", uuid);
		}
		return args;
	}
}
