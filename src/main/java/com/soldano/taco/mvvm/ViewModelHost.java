/*
 * Callback pair a screen implements to receive a ViewModel's request outcome, success or failure,
 * on the main thread.
 */
package com.soldano.taco.mvvm;

import com.soldano.taco.tasktool.TaskToken;

/**
 * 绑定 ViewModel 的页面，接收请求结果
 */
public interface ViewModelHost {

	void refreshData(TaskToken token);

	void requestFailedHandle(TaskToken token, int errorCode, String errorMsg);
}
