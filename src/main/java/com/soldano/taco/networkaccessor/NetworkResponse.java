/*
 * Holds one request's outcome; until setWithData is called the status is -1 and data and message
 * are null.
 */
package com.soldano.taco.networkaccessor;

/**
 * 网络请求结果：应答文本、HTTP 状态码（没有得到应答时为 -1）和说明
 */
public class NetworkResponse {
	private String data;
	/**
	 * Starting at -1 makes an object that was never filled look the same as a failed request.
	 */
	private int statusCode = -1;
	private String message;

	public void setWithData(String data, int statusCode, String message) {
		this.data = data;
		this.statusCode = statusCode;
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}
}
