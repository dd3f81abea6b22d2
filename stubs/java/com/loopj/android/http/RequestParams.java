package com.loopj.android.http;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement of the modified async HTTP client's request parameters: form fields in insertion
 * order, sent as an application/x-www-form-urlencoded body. A stream put here is kept but not
 * sent (the app never sends one).
 */
public class RequestParams {

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, InputStream> streamParams = new LinkedHashMap<String, InputStream>();

	public RequestParams() {
	}

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, InputStream stream) {
		streamParams.put(key, stream);
	}

	/**
	 * @return UTF-8 url 编码的表单内容: key=value&key=value
	 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
