/*
 * Version-check request whose only argument is MDMobileUtil's version code as text, read on each
 * getArgs call.
 */
package com.android.mk.gamesdk.http.api;

import com.android.mk.gamesdk.util.MDMobileUtil;

import java.util.HashMap;

public class MDCheckUpdateMethod extends MDApiMethod {

	public MDCheckUpdateMethod() {
		method = "/user/version/check";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("version", MDMobileUtil.getVersionCode() + "");
		return args;
	}

}
