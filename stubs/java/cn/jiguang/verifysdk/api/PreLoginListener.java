/*
 * Stand-in for the JVerification SDK (a sign-in service): answer of preLogin (7000 = ok).
 */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
	void onResult(int code, String content);
}
