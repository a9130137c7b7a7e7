/* Stand-in for the U8 SDK framework: channel-account listener. */
package com.u8.sdk.ad;

public interface DJAccountLoginListener {
	void onAccountLoginSuccess(String data);

	void onAccountLoginFail(String msg);
}
