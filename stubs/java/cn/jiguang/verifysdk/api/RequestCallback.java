/*
 * Stand-in for the JVerification SDK (a sign-in service): answer of init.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
	void onResult(int code, T result);
}
