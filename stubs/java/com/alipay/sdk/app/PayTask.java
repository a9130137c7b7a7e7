/*
 * Stand-in for the Alipay SDK (billing): no payment can be made, so every payV2 answers unpaid,
 * as a user who quits the cashier: resultStatus 6001. Only a test may change resultStatus (e.g. to
 * "9000", paid); main code never sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
		result.put("result", "");
		return result;
	}
}
