/*
 * Sends token, user_name and pay_money; pay_money is already a String here, unlike the double in
 * MKOrderInfo.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDFcmCheckMethod extends MDApiMethod {
	public String token = "";
	public String pay_money = "";
	public String uuid = "";
	public String user_name = "";
	
	public MDFcmCheckMethod() {
		method = "/order/checkFcm";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("token", token);
		args.put("user_name", user_name);
		args.put("pay_money", pay_money);
		// uuid is added only when it is non-empty.
		if (uuid != null && uuid.length() > 0) {
			args.put("uuid", uuid);
		}
		return args;
	}

}
