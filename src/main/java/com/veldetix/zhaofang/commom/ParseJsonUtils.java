package com.veldetix.zhaofang.commom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON解析：值一律转为字符串（数字、布尔为其文本，嵌套对象或数组为其JSON文本，null为""）
 */
public class ParseJsonUtils {

	// JSON对象文本转Map；null、空串或非对象文本返回空Map
	public static Map<String, String> jsonToMap(String json) {
		if (json != null) {
			try {
				return toMap(new JSONObject(json));
			} catch (JSONException e) {
				// 非JSON对象
			}
		}
		return new HashMap<String, String>();
	}

	// JSON数组文本转List，每个对象元素一行（非对象元素跳过）；无法解析时返回空List
	public static ArrayList<Map<String, String>> jsonToList(String json) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (json != null) {
			try {
				JSONArray arr = new JSONArray(json);
				for (int i = 0; i < arr.length(); i++) {
					if (arr.opt(i) instanceof JSONObject) {
						list.add(toMap(arr.getJSONObject(i)));
					}
				}
			} catch (JSONException e) {
				// 非JSON数组
			}
		}
		return list;
	}

	private static Map<String, String> toMap(JSONObject obj) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = obj.isNull(key) ? "" : obj.get(key);
			// 嵌套对象、数组的文本不转义"/"（如图片地址数组）
			map.put(key, value instanceof String ? (String) value : value.toString().replace("\\/", "/"));
		}
		return map;
	}
}
