package com.android.mk.gamesdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POST parameters, sent as an application/x-www-form-urlencoded UTF-8 body. Null values are left
 * out.
 */
public class MDRequestParams {

	private final HashMap<String, String> params;

	public MDRequestParams(HashMap<String, String> params) {
		this.params = params;
	}

	String toBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
