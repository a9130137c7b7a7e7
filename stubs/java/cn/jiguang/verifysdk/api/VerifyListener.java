/*
 * Stand-in for the JVerification SDK (a sign-in service): answer of loginAuth (6000 = token).
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
	void onResult(int code, String content, String operator);
}
