/*
 * Holds the outcome of one request for callers to fill in and then read: a return code, its
 * description, the parsed payload and an operation string. Until a setter runs, the code is
 * NO_RESULT and the description says no result has arrived yet.
 */
package com.soldano.taco.networkservice;

/**
 * 请求结果：返回码、描述和数据，返回码 200 表示成功
 */
public class ServiceResponse<T> {
	/** 尚未得到结果时的返回码（不是 200，也不是服务器会返回的 0） */
	private static final int NO_RESULT = 90000;

	private int returnCode = NO_RESULT;
	private String returnDesc = "尚未得到请求结果";
	private T response;
	private String operatCode;

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

	/** 请求地址 */
	public String getOperatCode() {
		return operatCode;
	}

	public void setOperatCode(String operatCode) {
		this.operatCode = operatCode;
	}
}
