/* Stand-in for the U8 SDK framework: the plug-in's application proxy, called by the host. */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	void onProxyCreate();

	void onProxyTerminate();

	void onProxyConfigurationChanged(Configuration configuration);

	void onProxyAttachBaseContext(Context base);
}
