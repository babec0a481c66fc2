/*
 * Base screen that binds a ViewModel and passes requests and their results. onCreate asks
 * TaskHelper for the ViewModel mapped to the concrete class, and setViewModel links the two both
 * ways before calling alreadyBindBaseViewModel. doTask then hands requests to that ViewModel,
 * whose results come back on the main thread through refreshData or requestFailedHandle.
 * Subclasses supply the failure handler and the progress dialog, and should store the dialog in
 * progressDialog so dismissProgress can close it.
 */
package com.soldano.taco.mvvm;

import android.app.Dialog;
import android.os.Bundle;
import android.app.Activity;

import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;

/**
 * 框架的 Activity 基类：绑定 ViewModel，发起请求并接收结果
 */
public abstract class BaseActivity extends Activity implements ViewModelHost {
	/** 页面绑定的数据模型 */
	protected ViewModel baseViewModel;
	/** 加载框 */
	protected Dialog progressDialog;

	/**
	 * 创建页面并绑定对应的 ViewModel（不设置任何内容视图）
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewModel viewModel = TaskHelper.newViewModel(this);
		if (viewModel != null) {
			// With no mapped ViewModel, baseViewModel stays null and later doTask calls are
			// answered through requestFailedHandle with code 90009 instead of throwing.
			setViewModel(viewModel);
		}
	}

	/**
	 * 绑定数据模型，之后调用 alreadyBindBaseViewModel
	 */
	public void setViewModel(ViewModel viewModel) {
		baseViewModel = viewModel;
		// This back reference is how the ViewModel delivers results to this screen; it is set
		// before the subclass hook runs, so the hook sees a fully bound model.
		viewModel.host = this;
		alreadyBindBaseViewModel();
	}

	/**
	 * 数据模型已绑定，子类可在此取得具体类型的 ViewModel
	 */
	public void alreadyBindBaseViewModel() {
	}

	/**
	 * 在后台执行服务中介中名为 method 的请求，结果通过 refreshData / requestFailedHandle 返回
	 */
	public void doTask(String method, HashMap<String, Object> params) {
		TaskHelper.doTask(this, baseViewModel, method, params);
	}

	/**
	 * 请求成功，ViewModel 已填充数据
	 */
	@Override
	public void refreshData(TaskToken token) {
	}

	/**
	 * 请求失败
	 */
	@Override
	public abstract void requestFailedHandle(TaskToken token, int errorCode, String errorMsg);

	/**
	 * 显示加载框
	 */
	public abstract void startProgressDialog(boolean cancelable);

	/**
	 * 关闭加载框（未显示时不处理）
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		ToastUtils.show(this, msg);
	}
}
