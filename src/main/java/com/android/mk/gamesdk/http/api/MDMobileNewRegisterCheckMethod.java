/*
 * First registration step: sends mobile and code, always both, even when empty.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileNewRegisterCheckMethod extends MDApiMethod {
	public String mobile = "";
	public String code = "";

	public MDMobileNewRegisterCheckMethod() {
		method = "/reg/mobile/step1";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", mobile);
		args.put("code", code);
		return args;
	}
}
