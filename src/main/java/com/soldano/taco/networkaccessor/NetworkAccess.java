/*
 * Performs one blocking HTTP exchange per call and turns its outcome into a NetworkResponse.
 * request opens the connection with 15-second timeouts and sends a POST only when a body is given.
 * For status 400 and up it reads the error stream, then records text, status and message; any
 * exception becomes status -1 with null data and the exception's message. The connection is
 * disconnected in every case. Android does not allow network calls on the main thread, so callers
 * must run these on a background thread.
 */
package com.soldano.taco.networkaccessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络访问：请求体为空时发 GET，否则以 UTF-8 JSON 发 POST。不抛异常，失败记为状态码 -1
 */
public class NetworkAccess {
	private static final int TIMEOUT = 15000;

	public static NetworkResponse httpRequest(String url, String body) {
		return request(url, body);
	}

	/**
	 * 需要认证的请求；目前没有任何请求头要加，与 httpRequest 相同
	 */
	public static NetworkResponse httpRequestAuth(String url, String body) {
		return request(url, body);
	}

	private static NetworkResponse request(String url, String body) {
		NetworkResponse result = new NetworkResponse();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null && body.length() > 0) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				// Fixing the length up front sends a Content-Length header instead of chunking; it
				// counts UTF-8 bytes, not characters, so one Chinese character counts as 3.
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			// Asking for the status sends the request, and for a GET this is the first network
			// activity.
			int status = conn.getResponseCode();
			// For 4xx and 5xx getInputStream would throw, so the error stream is read; it can be
			// null when no body came back, which gives "".
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			result.setWithData(in == null ? "" : readText(in), status, conn.getResponseMessage());
		} catch (Exception e) {
			result.setWithData(null, -1, e.getMessage() != null ? e.getMessage() : e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	private static String readText(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) != -1) {
			buffer.write(b, 0, len);
		}
		in.close();
		// Bytes are decoded only after all are collected, so a multi-byte character split across
		// two reads still decodes correctly.
		return buffer.toString("UTF-8");
	}
}
