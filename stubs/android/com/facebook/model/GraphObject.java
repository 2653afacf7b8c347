// Facebook SDK 3 stand-in (sign-in service): a Graph API object, its properties read from JSON.
package com.facebook.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	/** The property, or null when absent. */
	public Object getProperty(String name) {
		return json.opt(name);
	}

	public Map<String, Object> asMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, json.opt(key));
		}
		return map;
	}
}
