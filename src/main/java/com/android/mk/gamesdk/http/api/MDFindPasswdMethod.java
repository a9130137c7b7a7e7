package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * platform_user_name is sent under the key "mobile", together with code.
 */
public class MDFindPasswdMethod extends MDApiMethod {
	public String platform_user_name = "";
	public String code = "";

	public MDFindPasswdMethod() {
		method = "/check/vfmobile";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", platform_user_name);
		args.put("code", code);
		return args;
	}
}
