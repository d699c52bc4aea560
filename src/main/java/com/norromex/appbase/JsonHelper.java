/*
 * Converts JSON text into plain Java collections: toMap parses the text as one object and toJava
 * walks it recursively. Every nested object becomes a HashMap, every array becomes an ArrayList in
 * index order, and other values pass through as org.json produced them.
 */
package com.norromex.appbase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonHelper {
	/**
	 * Nested maps and lists of the JSON object in text, whole numbers as Integer; null when the
	 * text is not a JSON object.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> toMap(String text) {
		try {
			return (Map<String, Object>) toJava(new JSONObject(text));
		} catch (JSONException e) {
			// Text that parses but is not an object, such as [1, 2], also lands here.
			return null;
		}
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); ++i) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		// JSON null becomes Java null, so {"a": null} yields a map where containsKey("a") is true
		// but get("a") is null.
		return value == JSONObject.NULL ? null : value;
	}
}
