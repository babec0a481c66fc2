/*
 * Stores values as strings in ENVConfig.sp, which must be set before any call. Reading returns
 * Object, so the result can be a String even when another class is asked for.
 */
package com.soldano.taco.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把对象保存到 ENVConfig.sp：字符串存原文，其他对象存 JSON
 */
public class PersistenceUtil {

	public static void saveObjectToSharePreferences(Object value, String key) {
		String text = value instanceof String ? (String) value : new Gson().toJson(value);
		ENVConfig.sp.edit().putString(key, text).commit();
	}

	/**
	 * 读取对象：没有保存过时返回 ""；能解析时返回 cls 的实例；无法解析时返回保存的原文
	 */
	public static Object getObjectFromSharePreferences(String key, Class<?> cls) {
		String text = ENVConfig.sp.getString(key, "");
		if (text.length() == 0 || cls == String.class) {
			return text;
		}
		try {
			Object obj = new Gson().fromJson(text, cls);
			// Gson yields null for text such as null, and that case falls back to the stored text
			// instead of returning null.
			return obj != null ? obj : text;
		} catch (JsonParseException e) {
			return text;
		}
	}
}
