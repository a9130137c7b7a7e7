/*
 * Second registration step: sends mobile, password and the token field as check_token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileNewRegisterFinishMethod extends MDApiMethod {
	public String mobile = "";
	public String password = "";
	public String uuid = "";
	public String token = "";

	public MDMobileNewRegisterFinishMethod() {
		method = "/reg/mobile/step2";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", mobile);
		args.put("password", password);
		args.put("check_token", token);
		// uuid is added only when it is non-empty.
		if (uuid != null && uuid.length() > 0) {
			args.put("uuid", uuid);
		}
		return args;
	}
}
