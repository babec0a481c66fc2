/*
 * Builds and reads the JSON envelope that both sides exchange. getRequestResult turns a
 * NetworkResponse into either the Data text or null. On every path it writes a return code and a
 * description into the given ServiceResponse, so a null result always comes with a description of
 * the failure. buildResult produces the same three-field shape that getRequestResult expects.
 */
package com.soldano.taco.networkservice;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldano.taco.networkaccessor.NetworkResponse;

/**
 * 服务器应答格式（客户端与服务端共用）：
 * {"ReturnCode":整数,"ReturnDesc":"描述","Data":"数据文本"}，ReturnCode 为 200 表示成功
 */
public class ServiceUtils {
	/** 网络不可用 */
	private static final int CODE_NETWORK_UNAVAILABLE = 90004;
	/** HTTP 状态码不是 200 */
	private static final int CODE_HTTP_ERROR = 90002;
	/** 应答无法解析 */
	private static final int CODE_BAD_REPLY = 90003;

	/**
	 * 生成服务器应答
	 */
	public static String buildResult(int returnCode, String returnDesc, String data) {
		JsonObject body = new JsonObject();
		body.addProperty("ReturnCode", returnCode);
		body.addProperty("ReturnDesc", returnDesc);
		body.addProperty("Data", data);
		// disableHtmlEscaping keeps characters such as <, > and & literal instead of turning them
		// into Gson's default Unicode escape sequences.
		return new GsonBuilder().disableHtmlEscaping().create().toJson(body);
	}

	/**
	 * 解析应答，把返回码和描述写入 response。
	 * 成功时返回 Data 的文本，按 JSON 字符串转义一次（\ 变 \\，" 变 \"，不带引号）；失败时返回 null
	 */
	public static String getRequestResult(ServiceResponse<?> response, NetworkResponse networkResponse) {
		int status = networkResponse.getStatusCode();
		if (status == -1) {
			response.setReturnCode(CODE_NETWORK_UNAVAILABLE);
			response.setReturnDesc("网络不可用，请检查网络连接");
			return null;
		}
		if (status != 200) {
			response.setReturnCode(CODE_HTTP_ERROR);
			response.setReturnDesc("服务器响应异常（HTTP " + status + "）");
			return null;
		}
		int code;
		String desc;
		String data;
		try {
			// Any RuntimeException from here on lands in the catch and is reported as an
			// unparseable reply. Examples are malformed JSON, a body that is not an object, a
			// missing ReturnCode, or a ReturnDesc or Data that is not a primitive.
			JsonObject body = JsonParser.parseString(networkResponse.getData()).getAsJsonObject();
			code = body.get("ReturnCode").getAsInt();
			desc = text(body.get("ReturnDesc"));
			data = text(body.get("Data"));
		} catch (RuntimeException e) {
			response.setReturnCode(CODE_BAD_REPLY);
			response.setReturnDesc("服务器返回的数据无法解析");
			return null;
		}
		response.setReturnCode(code);
		if (code != 200) {
			response.setReturnDesc(desc.length() > 0 ? desc : "请求失败（错误码 " + code + "）");
			return null;
		}
		response.setReturnDesc(desc);
		// Backslashes are doubled first so that the ones added in front of quotes are not doubled
		// again: Data a"b\c comes back as a\"b\\c.
		return data.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
