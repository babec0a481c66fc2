/*
 * Base for per-screen data models that run requests off the main thread. doTask builds a token,
 * takes the subclass's ServiceMediator, runs TaskHelper.invoke on the shared executor and posts
 * the result to the main looper. There deliver stores it in response, then either fills the
 * subclass through paddingResult and calls host.refreshData, or passes code and description to
 * requestFailedHandle. Only return code 200 counts as success.
 */
package com.soldano.taco.mvvm;

import android.os.Handler;
import android.os.Looper;

import com.soldano.taco.networkservice.ServiceMediator;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 页面的数据模型：在后台执行请求，在主线程保存结果并通知页面
 */
public abstract class ViewModel {
	/**
	 * Shared by all ViewModels; a cached pool makes threads as needed, so concurrent requests run
	 * in parallel and can finish in any order.
	 */
	private static Executor taskExecutor = Executors.newCachedThreadPool();

	/** 由 ViewModelManager 分配，写入 TaskToken.viewModelId */
	String viewModelId;
	/** 绑定的页面 */
	ViewModelHost host;
	/** 当前请求结果 */
	private ServiceResponse<?> response;

	/**
	 * 请求成功后在主线程调用，把结果填入字段
	 */
	public abstract void paddingResult(TaskToken token);

	public abstract ServiceMediator getServiceMediator();

	protected ServiceResponse<?> getResponse() {
		return response;
	}

	/**
	 * 替换执行请求的线程池（测试时可传入同步执行的 Executor）
	 */
	public static void setTaskExecutor(Executor executor) {
		taskExecutor = executor;
	}

	/**
	 * 在后台调用服务中介中名为 method 的方法，结果回到主线程
	 */
	void doTask(String method, final HashMap<String, Object> params) {
		final TaskToken token = new TaskToken();
		token.method = method;
		token.viewModelId = viewModelId;
		// The mediator is obtained on the calling thread, before the task is queued.
		final ServiceMediator mediator = getServiceMediator();
		taskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final ServiceResponse<?> result = TaskHelper.invoke(mediator, token.method, params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						deliver(token, result);
					}
				});
			}
		});
	}

	/**
	 * 保存结果；成功时先填充数据再刷新页面，失败时交给页面处理
	 */
	private void deliver(TaskToken token, ServiceResponse<?> result) {
		// Stored before the callbacks so getResponse inside paddingResult returns this result;
		// with overlapping requests it holds whichever was delivered last.
		response = result;
		if (result.getReturnCode() == 200) {
			paddingResult(token);
			// Without a host the data is still filled in, but no screen is notified.
			if (host != null) {
				host.refreshData(token);
			}
		} else if (host != null) {
			host.requestFailedHandle(token, result.getReturnCode(), result.getReturnDesc());
		}
	}
}
