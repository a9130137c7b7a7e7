/*
 * Request with only a path; it inherits the base getArgs, so it sends whatever args holds.
 */
package com.android.mk.gamesdk.http.api;

public class MDGetTimeMethod extends MDApiMethod {

	public MDGetTimeMethod() {
		method = "/android/user/gettime";
	}

}
