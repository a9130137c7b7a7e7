/*
 * Builds signed request parameters. The caller's fields are copied, then fixed device, game and
 * SDK fields are added, and an MD5 sign is computed over the values in ascending key order
 * followed by the app secret. makeRquest returns the result as a URL-encoded query string, while
 * makePostData returns the map itself. Both use the same ordering and hashing steps, which
 * ascendingKey and signMD5 expose on their own.
 */
package com.android.mk.gamesdk.util;

import android.util.Log;

import com.android.mk.gamesdk.MKGameSdkApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MDHttpUtil {

	/**
	 * postData must be non-null here; the common fields are put after the copy, so they replace
	 * any caller values under the same keys.
	 */
	public static String makeRquest(HashMap<String, String> postData,String appSecret) {
		HashMap<String, String> map = new HashMap<String, String>();

		Set<String> keys = postData.keySet();
		for (String key : keys) {
			map.put(key, postData.get(key));
		}
		map.put("mac", MDMobileUtil.getMac());
		map.put("device", MDMobileUtil.getDeviceIMEI());
		map.put("device_type", MDMobileUtil.getProductType());
		map.put("system_version", MDMobileUtil.getSystemVersion());
		map.put("game_id", MKGameSdkApplication.getParamsMap().get("ucode"));
		// Unix time in whole seconds, so two calls within the same second sign the same time
		// value.
		map.put("time", "" + new Date().getTime() / 1000);
		map.put("channel", "0_0");
		map.put("server_id", "0");
		map.put("pay_version", "1");
		map.put("sdk_version", "1.3.3");
		List list = Arrays.asList(map.keySet().toArray());
		Collections.sort(list);
		String str = "";
		// Only values are joined, with no keys or separators; e.g. {b=2, a=1} with secret s hashes
		// the text 12s.
		for (Object key : list) {
			if (map.get(key) != null) {
				str += map.get(key);
			}
		}
		str += appSecret;
		String sign = "";
		try {
			sign = MDStringUtils.md5(str);
			Log.e("MD5后", sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// 结尾拼接上传到服务器的数据
		map.put("sign", sign);
		// 请求的字符串
		String urlParams = "";
		Set<Map.Entry<String, String>> entrys = map.entrySet();
		// Entries follow HashMap order, not the sorted order used for signing; null values are
		// dropped and the rest are encoded as UTF-8.
		for (Map.Entry<String, String> entry : entrys) {
			if (entry.getValue()!=null) {
				try {
					urlParams += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(),"utf-8") + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// 去掉最后一个&
		urlParams = urlParams.substring(0, urlParams.length() - 1);
		Log.e("urlParamsurlParams", urlParams);
		
		return urlParams;
	}
	
	/**
	 * Unlike makeRquest, a null postData is allowed and no pay_version field is added before
	 * signing.
	 */
	public static HashMap<String, String> makePostData(
			HashMap<String, String> postData, String appSecret) {
		HashMap<String, String> map = new HashMap<String, String>();

		if(postData!=null){
			Set<String> keys = postData.keySet();
			for (String key : keys) {
				map.put(key, postData.get(key));
			}
		}
		
		map.put("mac", MDMobileUtil.getMac());
		map.put("device", MDMobileUtil.getDeviceIMEI());
		map.put("device_type", MDMobileUtil.getProductType());
		map.put("system_version", MDMobileUtil.getSystemVersion());
		map.put("game_id", MKGameSdkApplication.getParamsMap().get("ucode"));
		map.put("time", "" + new Date().getTime() / 1000);
		map.put("channel", "0_0");
		map.put("server_id", "0");
		map.put("sdk_version", "1.3.3");
		String str_key = MDHttpUtil.ascendingKey(map);
		String sign = MDHttpUtil.signMD5(str_key+appSecret);
		// 结尾拼接上传到服务器的数据
		map.put("sign", sign);

		return map;
	}

	/**
	 * Keys sort in natural String order, which is case-sensitive, so Zeta comes before alpha; null
	 * values are skipped.
	 */
	public static String ascendingKey(HashMap<String, String> map) {
		String str = "";
		List list = Arrays.asList(map.keySet().toArray());
		Collections.sort(list);
		for (Object key : list) {
			if (map.get(key) != null) {
				str += map.get(key);
			}
		}
		return str;
	}

	public static String signMD5(String str) {
		String sign = "";
		try {
			sign = MDStringUtils.md5(str);
			MDLogger.d("MD5后", sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}


}
