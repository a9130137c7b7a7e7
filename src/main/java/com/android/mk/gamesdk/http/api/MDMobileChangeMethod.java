/*
 * Unlike MDChangeMobileBindMethod, this sends ssid under the key ssid, and its old_ and new_ field
 * names match the keys they are sent as.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileChangeMethod extends MDApiMethod {
	public String old_mobile = "";
	public String new_mobile = "";
	public String old_code = "";
	public String new_code = "";
	public String uuid = "";
	public String ssid = "";

	public MDMobileChangeMethod() {
		method = "/android/mobile/change";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("old_mobile", old_mobile);
		args.put("new_mobile", new_mobile);
		args.put("old_code", old_code);
		args.put("new_code", new_code);
		args.put("uuid", uuid);
		args.put("ssid", ssid);
		return args;
	}
}
