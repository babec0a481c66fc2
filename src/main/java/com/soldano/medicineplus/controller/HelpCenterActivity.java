/*
 * Static help page: it sets its layout and a title bar with the default back handler, and makes no
 * requests of its own.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.HelpCenterViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

/**
 * 功能描述: 帮助中心（静态说明页面）
 */
public class HelpCenterActivity extends CommonBaseActivity {

	private HelpCenterViewModel presentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		initTitleBar(R.string.title_help_center, defaultLeftClickListener);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		// Keeps the bound view model as a HelpCenterViewModel; the failure and refresh hooks only
		// pass through to the base class.
		super.alreadyBindBaseViewModel();
		presentModel = (HelpCenterViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
	}

}
