package com.evdazo.flight.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** One request to the replacement server: the form fields and the "req" JSON, read with keys in any case. */
class Req {
	final JSONObject json;

	Req(Map<String, String> form) {
		String req = form.get("req");
		this.json = req == null || req.isEmpty() ? new JSONObject() : JSON.parseObject(req);
	}

	Object get(String key) {
		return get(json, key);
	}

	static Object get(JSONObject o, String key) {
		if (o == null) {
			return null;
		}
		Object v = o.get(key);
		if (v != null) {
			return v;
		}
		for (Map.Entry<String, Object> e : o.entrySet()) {
			if (e.getKey().equalsIgnoreCase(key) && e.getValue() != null) {
				return e.getValue();
			}
		}
		return null;
	}

	String str(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}

	int integer(String key) {
		Object v = get(key);
		return v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString());
	}

	long lng(String key) {
		Object v = get(key);
		return v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
	}

	boolean bool(String key) {
		Object v = get(key);
		return v != null && Boolean.parseBoolean(v.toString());
	}

	JSONObject obj(String key) {
		Object v = get(key);
		return v instanceof JSONObject ? (JSONObject) v : null;
	}

	JSONArray arr(String key) {
		Object v = get(key);
		return v instanceof JSONArray ? (JSONArray) v : null;
	}
}
