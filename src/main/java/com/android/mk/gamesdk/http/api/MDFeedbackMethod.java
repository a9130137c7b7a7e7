/*
 * Sends uuid and suggest; both keys are put every time, even when empty.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDFeedbackMethod extends MDApiMethod {
	public String uuid = "";
	public String suggest = "";

	public MDFeedbackMethod() {
		method = "/user/suggest/post";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("uuid", uuid);
		args.put("suggest", suggest);
		return args;
	}
}
