/* Stand-in for the U8 SDK framework: the pay plug-in's interface. */
package com.u8.sdk;

public interface IPay {
	boolean isSupportMethod(String methodName);

	void pay(PayParams data);
}
