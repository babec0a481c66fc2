/*
 * Shows the current user's consumption records in a list. initViews starts a "getConsumerList"
 * task for the user's ItemID as soon as the list view is found. When that task completes,
 * refreshData reads the list from the bound view model and attaches a new adapter. Any request
 * failure shows one fixed toast message.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.ConsumeInfoListAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.ConsumeInfoViewModel;
import com.soldano.medicineplus.networkservice.model.Consumer;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ConsumeInfoActivity extends CommonBaseActivity implements View.OnClickListener{
	private ListView consumeInfoLv;
	private List<Consumer> consumeList;
	private ConsumeInfoListAdapter consumeInfoAdapter;
	private ConsumeInfoViewModel presentModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_info);
		initViews();
	}


	private void initViews() {
		initTitleBar("消费明细",defaultLeftClickListener);
		consumeInfoLv = (ListView)findViewById(R.id.consume_info_lv);
		doRequestGetConsumerList();
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// The same message is shown whatever the errorCode or the failing task.
		ToastUtils.show(this, "账户下没有消费记录");
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// presentModel must be bound before refreshData reads consumerList from it.
		presentModel = (ConsumeInfoViewModel) baseViewModel;
	}


	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getConsumerList")) {
			// A new adapter is created for each result instead of updating the existing one.
			consumeList = presentModel.consumerList;
			consumeInfoAdapter = new ConsumeInfoListAdapter(this, consumeList);
			consumeInfoLv.setAdapter(consumeInfoAdapter);
		}
	}


	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls through to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}

	}
	
	private void doRequestGetConsumerList(){
		HashMap<String,Object>params =new HashMap<String, Object>();
		// The server key is UserID, but its value is the current user's ItemID.
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		doTask("getConsumerList", params);
	}
}
