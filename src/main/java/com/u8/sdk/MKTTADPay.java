/*
 * Forwards payment to the shared MKTTADSDK singleton and reports no optional methods as supported.
 */
package com.u8.sdk;

import android.app.Activity;

public class MKTTADPay implements IPay{

	public MKTTADPay(Activity context) {
		
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void pay(PayParams data) {
		MKTTADSDK.getInstance().pay(data);
	}

	

}
