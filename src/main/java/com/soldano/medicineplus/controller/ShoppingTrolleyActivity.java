/*
 * Runs the shopping cart screen. onResume reloads every course packet from the local database into
 * a fresh adapter. Row selection lives in a static map kept by ShoppingTrolleyListAdapter, keyed
 * by row index, and amount holds the sum of the Amount values of the selected rows. The title's
 * right button deletes the selected rows from the database and the list. The finish button sends
 * the selected packets and amount to FinishShoppingTrolleyActivity. The select-all checkbox
 * selects through onCheckedChanged and deselects through its click listener.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.ShoppingTrolleyListAdapter;
import com.soldano.medicineplus.model.ShoppingTrolleyViewModel;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DBHelper;
import com.soldano.taco.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyActivity extends CommonBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,AdapterView.OnItemClickListener {

	// bind model
	@SuppressWarnings("unused")
	private ShoppingTrolleyViewModel presentModel;
	private DBHelper dbHelper;
	
	//init views
	private CheckBox allOrderCb;
	private TextView orderTotalPriceTv;
	private Button orderFinishBtn;
	private ListView shoppingTrolleyLv;
	
	//params
	private ShoppingTrolleyListAdapter shoppingTrolleyListAdapter;
	private List<CoursePacket> coursePacketList;
	private List<String> shoppingTrolleyList;
	/**
	 * Running total of the selected rows, rebuilt from zero on each change rather than adjusted by
	 * one step.
	 */
	private double amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_trolley);
		initViews();
	}

	private void initViews() {
		initTitleBar("购物车", defaultLeftClickListener,this,"删除");
		allOrderCb=(CheckBox) findViewById(R.id.all_order_cb);
		allOrderCb.setOnCheckedChangeListener(this);
		// Deselect-all is handled here and not in onCheckedChanged. A programmatic
		// setChecked(false), as done when one row is unticked, does not fire this click listener,
		// so the other rows keep their selection.
		allOrderCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!allOrderCb.isChecked()) {
					for (int i = 0; i < coursePacketList.size(); i++) {
						ShoppingTrolleyListAdapter.getIsSelected().put(i, false);
						amount=0;
					}
					shoppingTrolleyListAdapter.notifyDataSetChanged();
					orderTotalPriceTv.setText("￥"+amount);
				}
			}
		});
		orderTotalPriceTv=(TextView) findViewById(R.id.order_total_price_tv);
		orderFinishBtn=(Button) findViewById(R.id.order_finish_btn);
		orderFinishBtn.setOnClickListener(this);
		shoppingTrolleyLv=(ListView) findViewById(R.id.shopping_trolley_lv);
		dbHelper=DBHelper.getInstance(ShoppingTrolleyActivity.this);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (ShoppingTrolleyViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("doRegister")) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_title_right_tv:
			// The selected packets are collected first and removed afterwards, so removing rows
			// cannot shift indexes while the map is still being read.
			List<CoursePacket> courseList1 = new ArrayList<CoursePacket>();
			for (int i = 0; i < coursePacketList.size(); i++) {
				if (ShoppingTrolleyListAdapter.getIsSelected().get(i)) {
					courseList1.add(coursePacketList.get(i));
				}
			}
			if (courseList1.size() != 0) {
					for (int i = 0; i < courseList1.size(); i++) {
						dbHelper.deleteCoursePacket(courseList1.get(i).KJBCode);
						// Removal is by object, because list indexes shrink after each earlier
						// removal.
						coursePacketList.remove(courseList1.get(i));
					}
					ToastUtils.show(ShoppingTrolleyActivity.this, "删除成功");
					// The remaining rows have moved up, so any old flags keyed by position would
					// point at the wrong packets. Every remaining index is therefore cleared.
					for (int i = 0; i < coursePacketList.size(); i++) {
						ShoppingTrolleyListAdapter.getIsSelected().put(i, false);
					}
					// The total and "select all" start over with the rows.
					amount = 0;
					orderTotalPriceTv.setText("￥" + amount);
					allOrderCb.setChecked(false);
					shoppingTrolleyListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.order_finish_btn:
			List<CoursePacket> courseList = new ArrayList<CoursePacket>();
			for (int i = 0; i < coursePacketList.size(); i++) {
				if (ShoppingTrolleyListAdapter.getIsSelected().get(i)) {
					courseList.add(coursePacketList.get(i));
				}
			}
			if (courseList.size() != 0) {
				Intent intent=new Intent(ShoppingTrolleyActivity.this, FinishShoppingTrolleyActivity.class);
				// The list goes through the Serializable overload of putExtra, so each
				// CoursePacket in it must be serializable too.
				intent.putExtra("courseList", (Serializable)courseList);
				intent.putExtra("courseAmount", amount);
				Route.route().nextControllerWithIntent(ShoppingTrolleyActivity.this, FinishShoppingTrolleyActivity.class.getName(), Route.WITHOUT_RESULTCODE,intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.all_order_cb:
			// Only the checked state acts here. The total is rebuilt from zero; for example,
			// packets of 30 and 45.5 give 75.5, shown as "￥75.5".
			if (allOrderCb.isChecked()) {
				amount=0;
				for (int i = 0; i < coursePacketList.size(); i++) {
					ShoppingTrolleyListAdapter.getIsSelected().put(i, true);
					amount+= coursePacketList.get(i).Amount;
				}
				shoppingTrolleyListAdapter.notifyDataSetChanged();
				orderTotalPriceTv.setText("￥"+amount);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The row's holder comes from the view tag set by the adapter. Its checkbox is toggled
		// first, and the new state is then copied into the shared map.
		ShoppingTrolleyListAdapter.CellHolder cellHolder = (ShoppingTrolleyListAdapter.CellHolder) view.getTag();
		cellHolder.orderCb.toggle();
		ShoppingTrolleyListAdapter.getIsSelected().put(position, cellHolder.orderCb.isChecked());
		// A full recount over every row keeps the total correct whichever row was toggled.
		amount=0;
		for (int i = 0; i < coursePacketList.size(); i++) {
			if (ShoppingTrolleyListAdapter.getIsSelected().get(i)) {
				amount+= coursePacketList.get(i).Amount;
			}
		}
		orderTotalPriceTv.setText("￥"+amount);
		// Unticking one row also unticks select-all. onCheckedChanged ignores the unchecked state,
		// so the other rows stay selected.
		if (!cellHolder.orderCb.isChecked() && allOrderCb.isChecked()) {
			allOrderCb.setChecked(false);
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads the cart from the database and resets the select-all
		// checkbox and the displayed total to zero.
		coursePacketList= dbHelper.getAllCoursePacket();
		shoppingTrolleyListAdapter= new ShoppingTrolleyListAdapter(ShoppingTrolleyActivity.this, coursePacketList);
		shoppingTrolleyLv.setAdapter(shoppingTrolleyListAdapter);
		shoppingTrolleyLv.setOnItemClickListener(this);
		allOrderCb.setChecked(false);
		orderTotalPriceTv.setText("￥0.0");
	}

}
