/*
 * The arguments come from setStatusArgs, not a getArgs override, so set ssid and uuid first and
 * call setStatusArgs before sending.
 */
package com.android.mk.gamesdk.http.api;

public class MDAppStatusMethod extends MDApiMethod {
	public String ssid = "";
	public String uuid = "";

	public MDAppStatusMethod() {
		method = "/user/user/record";
	}

	public void setStatusArgs(String status) {
		args.put("ssid", ssid);
		args.put("status", status);
		args.put("uuid", uuid);
	}
}
