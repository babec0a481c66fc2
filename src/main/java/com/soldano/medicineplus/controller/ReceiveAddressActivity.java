/*
 * Lists the user's shipping addresses and lets a tap set the default one. onResume calls
 * doRequestGetAddressList each time the screen shows, so returning from
 * CreateReceiveAddressActivity reloads the list. A row tap stores its position in listPosition and
 * sends "defaultAddress". When the reply arrives, refreshData uses that same position to move the
 * default flag locally. The title "添加" button opens CreateReceiveAddressActivity with an
 * AddressType extra chosen by isEditAddress.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.ReceiveAddressListAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.ReceiveAddressViewModel;
import com.soldano.medicineplus.networkservice.model.AddressResult;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;

import java.util.HashMap;
import java.util.List;

public class ReceiveAddressActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * These values are sent as the "AddressType" extra to CreateReceiveAddressActivity.
	 */
	public static final int TYPE_ADD_ADDRESS = 1;
	public static final int TYPE_EDIT_ADDRESS = 2;
		
	private ReceiveAddressViewModel presentModel;
	private List<String> receiveAddressList;
	private ReceiveAddressListAdapter receiveAddressListAdapter;
	private ListView receiveAddressLv;
	private AddressResult addressResult;
	private boolean isEditAddress = false; // 是否修改地址
	/**
	 * One Intent is built in onCreate and reused for every title-button tap, so extras set by one
	 * tap remain for the next.
	 */
	private Intent intent;
	/**
	 * Shared by onItemClick, doRequestDefaultAddress and refreshData; it holds the row of the
	 * request in flight.
	 */
	private int listPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_address);
		intent = new Intent(ReceiveAddressActivity.this, CreateReceiveAddressActivity.class);
		initViews();
	}

	private void initViews() {
		initTitleBar("收货地址", defaultLeftClickListener, rightTitleClickListener, "添加");
		receiveAddressLv = (ListView) findViewById(R.id.receive_address_lv);
	}
	
	/**
	 * 右侧按钮点击监听
	 */
	private View.OnClickListener rightTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isEditAddress) {
				intent.putExtra("AddressType", TYPE_EDIT_ADDRESS);
				// In edit mode, the first address in the list is the one passed for editing.
				intent.putExtra("ItemID", addressResult.ListAddress.get(0).ItemID);
			} else {
				intent.putExtra("AddressType", TYPE_ADD_ADDRESS);
			}
			Route.route().nextControllerWithIntent(ReceiveAddressActivity.this, CreateReceiveAddressActivity.class.getName(), 
					Route.WITHOUT_RESULTCODE, intent);
		}
	};
	
	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (ReceiveAddressViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getAddressList")) {
			addressResult = presentModel.addressResult;
			// A null result leaves the previous adapter and list in place.
			if (addressResult != null) {
				receiveAddressListAdapter = new ReceiveAddressListAdapter(this, addressResult.ListAddress);
				receiveAddressLv.setAdapter(receiveAddressListAdapter);
				receiveAddressLv.setOnItemClickListener(this);
			}
		} else if (token.method.equals("defaultAddress")) {
			// Only one row may be the default. All flags are set to 0, then the tapped row gets 1.
			// With three rows and a tap on position 2, the flags become 0, 0, 1.
			for (int i = 0; i < addressResult.ListAddress.size(); i++) {
				addressResult.ListAddress.get(i).IsDefault = 0;
			}
			addressResult.ListAddress.get(listPosition).IsDefault = 1;
			receiveAddressListAdapter.notifyDataSetChanged();	
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listPosition = position;
		doRequestDefaultAddress();		 
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Placed in onResume rather than onCreate so the list refreshes whenever the activity
		// comes back to the front.
		doRequestGetAddressList();
	}
	
	/**
	 * 获取地址列表
	 */
	private void doRequestGetAddressList() {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("UserID", UserCenter.getInstance().getUser().ItemID);
		// Asks for the first page of up to 100 addresses, with both values sent as strings.
		paramsHashMap.put("PageSize", "100");
		paramsHashMap.put("PageIndex", "1");
		doTask("getAddressList", paramsHashMap);
	}
	
	/**
	 * 删除地址
	 */
	private void doRequestDelAddress() {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("UserID", UserCenter.getInstance().getUser().ItemID);
		// Targets the first address in the current list.
		paramsHashMap.put("ItemID", addressResult.ListAddress.get(0).ItemID);
		doTask("delAddress", paramsHashMap);
	}
	
	/**
	 * 修改默认地址
	 */
	private void doRequestDefaultAddress() {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("UserID", UserCenter.getInstance().getUser().ItemID);
		paramsHashMap.put("ItemID", addressResult.ListAddress.get(listPosition).ItemID);
		doTask("defaultAddress", paramsHashMap);
	}
}
