/*
 * Sends role_name, uuid and ssid under their own field names to the path set in the constructor.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDCreateRoleMethod extends MDApiMethod {
	public String role_name = "";
	public String uuid = "";
	public String ssid = "";

	public MDCreateRoleMethod() {
		method = "/android/user/createRole";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("role_name", role_name);
		args.put("uuid", uuid);
		args.put("ssid", ssid);
		return args;
	}
}
