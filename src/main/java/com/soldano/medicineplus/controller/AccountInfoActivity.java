/*
 * Account page with three entries: card top-up, top-up records and spending records. Each row is a
 * click target that routes to its own screen. Once the base class reports binding, its view model
 * is cast to AccountInfoViewModel, and the failure and refresh hooks only pass through to the base
 * class.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.AccountInfoViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;

/**
 * 功能描述: 我的账户（学习卡充值、充值记录、消费记录入口）
 */
public class AccountInfoActivity extends CommonBaseActivity implements View.OnClickListener {

	// 学习卡充值请求码
	private static final int REQUEST_CARD_RECHARGE = 1;

	private AccountInfoViewModel presentModel;
	//学习卡充值
	private RelativeLayout cardRechargeRl;
	//充值记录
	private RelativeLayout rechargeInfoRl;
	//消费记录
	private RelativeLayout consumeInfoRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		initViews();
	}

	/**
	 * 描述: 初始化控件  <br/>
	 */
	private void initViews() {
		initTitleBar("我的账户", defaultLeftClickListener);
		cardRechargeRl = (RelativeLayout) findViewById(R.id.card_recharge_rl);
		rechargeInfoRl = (RelativeLayout) findViewById(R.id.recharge_info_rl);
		consumeInfoRl = (RelativeLayout) findViewById(R.id.consume_info_rl);
		// All three rows share this activity as their listener, and onClick tells them apart by
		// view id.
		cardRechargeRl.setOnClickListener(this);
		rechargeInfoRl.setOnClickListener(this);
		consumeInfoRl.setOnClickListener(this);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (AccountInfoViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_recharge_rl:
			// Only the card top-up screen is opened with a request code. The two record screens
			// use Route.WITHOUT_RESULTCODE instead.
			Route.route().nextController(this, CardRechargeActivity.class.getName(), REQUEST_CARD_RECHARGE);
			break;
		case R.id.recharge_info_rl:
			Route.route().nextController(this, RechargeInfoActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		case R.id.consume_info_rl:
			Route.route().nextController(this, ConsumeInfoActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		default:
			break;
		}
	}

}
