/*
 * Sends mobile, code, uuid and confirm, all four every time, so an empty confirm goes out as an
 * empty value.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDMobileBindOrLoginMethod extends MDApiMethod {
	public String mobile = "";
	public String code = "";
	public String uuid = "";
	public String confirm = "";

	public MDMobileBindOrLoginMethod() {
		method = "/user/mobile/bind";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", mobile);
		args.put("code", code);
		args.put("uuid", uuid);
		args.put("confirm", confirm);
		return args;
	}
}
