/*
 * Static helpers that turn JSON text or arrays into typed lists or single objects through
 * JsonHelper, returning null on any JSONException.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.tool.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析发送过来数据
public class JsonListParser {

	// 解析列表
	@SuppressWarnings("unchecked")
	public static <T> java.util.ArrayList<T> parseList(String json, Class<T> clazz) {
		try {
			// The raw ArrayList that JsonHelper builds for clazz is cast unchecked to the caller's
			// element type.
			return (java.util.ArrayList<T>) JsonHelper.fromJsonArray(json, java.util.ArrayList.class, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析列表
	@SuppressWarnings("unchecked")
	public static <T> java.util.ArrayList<T> parseList(JSONArray jsonArray, Class<T> clazz) {
		try {
			return (java.util.ArrayList<T>) JsonHelper.fromJsonArrayObject(jsonArray, java.util.ArrayList.class, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析列表
	public static <T> java.util.ArrayList<T> parseListFromObject(String json, Class<T> clazz) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Expects a top-level object whose "list" key holds the array. A missing key or
			// malformed text ends in the catch and returns null.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			return parseList(jsonArray, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析对象
	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			// Unlike the list parsers, this one drops the parse error without printing a stack
			// trace.
			return JsonHelper.fromJson(json, clazz);
		} catch (JSONException e) {
		}
		return null;
	}

}
