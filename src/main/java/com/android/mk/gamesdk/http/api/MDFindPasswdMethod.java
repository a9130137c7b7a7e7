/*
 * getArgs puts both keys every time, even when empty, and sends no uuid or token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * Sends mobile and code.
 */
public class MDFindPasswdMethod extends MDApiMethod {
	public String mobile = "";
	public String code = "";

	public MDFindPasswdMethod() {
		method = "/check/vfmobile";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("mobile", mobile);
		args.put("code", code);
		return args;
	}
}
