/*
 * Holds a payment order and turns it into a string map for a request. Callers set the fields
 * through setters or the public fields, then call getData. getData adds the current user's uuid
 * and ssid from MKCommplatform and returns the same data map on every call.
 */
package com.android.mk.gamesdk.entity;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;

import java.util.HashMap;

public class MKOrderInfo extends MKBaseEntity {

	private static final long serialVersionUID = -8999133412886911102L;

	public String game_order_id = "";
	public String server_id = "";
	public String role_name = "";
	public double pay_money = 0;
	public String desc = "";
	/**
	 * product_id is private, unlike the other order fields, so it can be reached only through its
	 * getter and setter.
	 */
	private String product_id = "";
	public String extra = ""; // 其他回调信息

	public HashMap<String, String> data = new HashMap<String, String>();

	public String getGame_order_id() {
		return game_order_id;
	}

	public void setGame_order_id(String game_order_id) {
		this.game_order_id = game_order_id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public double getPay_money() {
		return pay_money;
	}

	public void setPay_money(double pay_money) {
		this.pay_money = pay_money;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public HashMap<String, String> getData() {
		// Each call overwrites the same keys in the one data map, so the returned map reflects the
		// latest field values. Any other keys a caller put into data stay in it.
		data.put("game_order_id", game_order_id);
		data.put("uuid", MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo()
						.getUuid());
		// The user info is read at call time, and its ssid is sent under the key "token".
		data.put("token", MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo()
						.getSsid());
		data.put("server_id", server_id);
		data.put("role_name", role_name);
		data.put("product_id", product_id);
		// The double becomes text by string concatenation, so a pay_money of 6 is sent as "6.0"
		// and 6.5 as "6.5".
		data.put("pay_money", pay_money + "");
		data.put("desc", desc);
		data.put("extra", extra);
		return data;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
