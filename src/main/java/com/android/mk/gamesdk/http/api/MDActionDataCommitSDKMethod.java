/*
 * Request to the path set in the constructor that sends whatever args already holds, since getArgs
 * adds nothing.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDActionDataCommitSDKMethod extends MDApiMethod {

	public MDActionDataCommitSDKMethod() {
		method = "/collection/loginout";
	}

	@Override
	public HashMap<String, String> getArgs() {
		return args;
	}

}
