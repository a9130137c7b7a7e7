/*
 * Password-change request that sends uuid, ssid and the old and new passwords under their own
 * field names, always all four.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDChangePasswdMethod extends MDApiMethod {
	public String uuid = "";
	public String ssid = "";
	public String old_password = "";
	public String new_password = "";

	public MDChangePasswdMethod() {
		method = "/android/user/changepwd";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("uuid", uuid);
		args.put("ssid", ssid);
		args.put("old_password", old_password);
		args.put("new_password", new_password);
		return args;
	}
}
