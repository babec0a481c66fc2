package com.soldano.taco.networkservice;

import android.content.Context;

/**
 * 服务中介基类，子类的公有方法即可通过 doTask 按名称调用
 */
public abstract class ServiceMediator {

	/**
	 * 设置请求头，子类按需重写
	 */
	public void setHttpHeader(Context context) {
	}
}
