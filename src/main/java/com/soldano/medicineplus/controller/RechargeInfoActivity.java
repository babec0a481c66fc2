/*
 * Shows the logged-in user's recharge history. initViews sends "getRechargeList" with the user's
 * id, and refreshData turns the view model's list into a new adapter on the ListView. Any failed
 * request, whatever its code, shows a toast saying the account has no recharge records, after the
 * base class's own failure handling.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.RechargeInfoListAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.RechargeInfoViewModel;
import com.soldano.medicineplus.networkservice.model.Recharge;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class RechargeInfoActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * 界面控件实例化以及变量声明
	 */
	private ListView rechargeInfoLv;
	private RechargeInfoListAdapter rechargeInfoAdapter;
	
	/**
	 * 需要的集合类实例化以及变量声明
	 */
	private List<Recharge> rechargeInfoList;

	/**
	 * 获取到的数据
	 */
	private RechargeInfoViewModel presentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_info);
		initViews();
	}

	private void initViews() {
		initTitleBar("充值明细", defaultLeftClickListener);
		rechargeInfoLv = (ListView) findViewById(R.id.recharge_info_lv);
		doRequestGetRechargeList();
	}
	
	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// The same message appears for every error code.
		ToastUtils.show(RechargeInfoActivity.this, "账户下没有充值记录");
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (RechargeInfoViewModel) baseViewModel;
	}

	/**
	 * 取出服务器发过来的数据，填充界面
	 */
	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getRechargeList")) {
			rechargeInfoList = presentModel.rechargeList;
			// A new adapter is built for each reply rather than updating the old one.
			rechargeInfoAdapter = new RechargeInfoListAdapter(this, rechargeInfoList);
			rechargeInfoLv.setAdapter(rechargeInfoAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/**
	 * 获取充值明细
	 */
	private void doRequestGetRechargeList() {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		// Requires a logged-in user, since the result of getUser() is dereferenced directly.
		paramsHashMap.put("UserID", UserCenter.getInstance().getUser().ItemID);
		doTask("getRechargeList", paramsHashMap);
	}
}
