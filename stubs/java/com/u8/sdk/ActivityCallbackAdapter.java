/* Stand-in for the U8 SDK framework: activity callbacks that a plug-in registers with the host. */
package com.u8.sdk;

public class ActivityCallbackAdapter {
	public void onResume() {
	}

	public void onPause() {
	}
}
