/* Stand-in for the U8 SDK framework: channel login listener. */
package com.u8.sdk.ad;

public interface DJChannelAccountListener {
	void onDJChannelLoginSuccess(String data);
}
