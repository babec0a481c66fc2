/*
 * Turns the Data text from ServiceUtils into the payload of a ServiceResponse. String targets
 * bypass Gson and are only unquoted. Every other type goes through parse, which sets the
 * parse-failure code on blank or malformed text and leaves the payload unset.
 */
package com.soldano.taco.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldano.taco.networkservice.ServiceResponse;

import java.lang.reflect.Type;

/**
 * 把应答数据解析为对象放入 ServiceResponse；数据为空文本或无法解析时置为失败
 */
public class JsonHandler {
	/** 数据为空或解析失败 */
	private static final int CODE_PARSE_FAILED = 90005;

	public static <T> void jsonToObject(String json, Class<T> cls, ServiceResponse<T> response) {
		if (cls == String.class) {
			// 字符串数据是裸值（如编号、金额），原样使用，去掉一对外层引号
			String text = json;
			// Only one surrounding pair is removed: text wrapped in quotes such as "12.50" becomes
			// 12.50. A lone quote character or null passes through unchanged, and neither marks a
			// failure.
			if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
				text = text.substring(1, text.length() - 1);
			}
			response.setResponse(cls.cast(text));
			return;
		}
		parse(json, cls, response);
	}

	public static <T> void jsonToList(String json, Type type, ServiceResponse<T> response) {
		parse(json, type, response);
	}

	@SuppressWarnings("unchecked")
	private static <T> void parse(String json, Type type, ServiceResponse<T> response) {
		if (json == null || json.trim().length() == 0) {
			fail(response, "服务器返回的数据为空");
			return;
		}
		T obj;
		try {
			obj = (T) new Gson().fromJson(json, type);
		} catch (JsonParseException e) {
			fail(response, "数据解析失败");
			return;
		}
		// 数据为 JSON 的 null 时结果为 null：课程包列表以此表示"没有"
		response.setResponse(obj);
	}

	private static void fail(ServiceResponse<?> response, String desc) {
		response.setReturnCode(CODE_PARSE_FAILED);
		response.setReturnDesc(desc);
	}
}
