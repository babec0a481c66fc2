/*
 * Shows the signed-in user's orders in a tabbed list and lets the user pay for or delete unpaid
 * orders. doTask("getOrderList") returns through refreshData, which splits the full list into a
 * wait-pay list (State 0) and a wait-rating list (State 1). The tab handler swaps adapters over
 * these lists and records orderType, and every click handler uses orderType to map a row position
 * back to the right list. Paying runs in stages: a purchase check ("exitsKJBShopping") whose
 * failure with code 0 opens a pay-method dialog, followed by either Alipay (finished in
 * payComplete) or a balance-password dialog that sends "doVirtualPay". Both kinds of successful
 * payment set isPay and reload the list, which then opens on the wait-rating tab.
 */
package com.soldano.medicineplus.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.MyOrderListAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.MyOrderViewModel;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;
import com.soldano.medicineplus.networkservice.model.CustomerOrderResult;
import com.soldano.medicineplus.pay.Alipay;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, MyOrderListAdapter.Callback, Alipay.AlipayCallback, View.OnClickListener {
	/**
	 * Values for orderType that tell which list backs the current adapter; only ALL, WAIT_PAY and
	 * WAIT_RATING have real lists behind them, while the other two tabs show a fresh empty list.
	 */
	private static final int ORDER_TYPE_ALL = 0;//所有订单
	private static final int ORDER_TYPE_WAIT_PAY = 1;//待付款
	private static final int ORDER_TYPE_WAIT_RATING = 2;//待评分
	private static final int ORDER_TYPE_WAIT_TRANSMIT = 3;//待配送
	private static final int ORDER_TYPE_WAIT_RECEIVE = 4;//待收货
	/**
	 * Stays true until the first getOrderList result arrives; onResume loads only while it is set,
	 * so coming back from the detail screen does not reload.
	 */
	private boolean isFirstRequest;
	/**
	 * Set after a successful Alipay or balance payment so that the next getOrderList result shows
	 * the wait-rating list and checks its tab; refreshData then clears it.
	 */
	private boolean isPay;
	private int payMethod;//支付方式：1 支付宝，4 余额
	/**
	 * Row position taken from the pay button's tag; pay_btn in onClick reads it again against
	 * whichever list orderType selects at that moment.
	 */
	private int payPosition;//支付的item位置
	/**
	 * Position within the list of the tab shown at click time; refreshData("delOrder") applies it
	 * to the same list.
	 */
	private int delPos;//要删除订单的item位置
	private String payOrderNo;//要支付的订单号
	private String payKJBCode;//要支付的课件包编号
	private String payTotalfee;//要支付的价格
	private RadioGroup myOrderRg;
	private RadioButton allOrderRb;
	private RadioButton waitPayRb;
	private RadioButton waitTransmitRb;
	private RadioButton waitReceiveRb;
	private RadioButton waitRatingRb;
	private ListView myOrderLv;
	private ExpandableListView myOrderElv;
	private Dialog dialog;
	private Button payBtn;//支付确认按钮
	private Button cancelBtn;//取消支付按钮
	private Button confirmBtn;//余额支付确认按钮
	private RelativeLayout aliPayRl;
	private RelativeLayout unionPayRl;
	private RelativeLayout microPayRl;
	private RelativeLayout balancePayRl;
	private ImageView aliPayCheckIv;
	private ImageView unionPayCheckIv;
	private ImageView microPayCheckIv;
	private ImageView balancePayCheckIv;
	private EditText balancePasswordEt;
	private MyOrderViewModel presentModel;
	private MyOrderListAdapter myOrderListAdapter;
	/**
	 * Stays null until a load succeeds; while it is null, onCheckedChanged ignores tab changes and
	 * leaves orderType as it was.
	 */
	private CustomerOrderResult customerOrderResult;
	/**
	 * The server's full list; waitPayList and waitRatingList hold the same objects, so an order
	 * can be removed by object from every list.
	 */
	private List<CustomerOrder> myOrderList;
	private List<CustomerOrder> waitPayList;
	private List<CustomerOrder> waitRatingList;
	private Dialog balancePayDialog;
	private int orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		isFirstRequest = true;
		isPay = false;
		orderType = ORDER_TYPE_ALL;
		// Alipay (1) stays the method until a row tap in the pay dialog changes payMethod.
		payMethod = 1;
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_my_order, defaultLeftClickListener);
		myOrderRg = (RadioGroup) findViewById(R.id.my_order_rg);
		allOrderRb = (RadioButton) findViewById(R.id.all_order_rb);
		waitPayRb = (RadioButton) findViewById(R.id.wait_pay_rb);
		waitTransmitRb = (RadioButton) findViewById(R.id.wait_transmit_rb);
		waitReceiveRb = (RadioButton) findViewById(R.id.wait_receive_rb);
		waitRatingRb = (RadioButton) findViewById(R.id.wait_rating_rb);
		myOrderRg.setOnCheckedChangeListener(this);
		myOrderLv = (ListView) findViewById(R.id.my_order_lv);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMessage) {
		super.requestFailedHandle(token, errorCode, errorMessage);
		// The purchase check reports "not bought yet" as a failure, so the pay-method dialog is
		// built here and not in refreshData.
		if(token.method.equals("exitsKJBShopping")) {
			// 错误码 0 表示未购买过该课件包，弹出支付方式选择框
			if(errorCode == 0) {
				// The dialog and its views are inflated again on each attempt; the check images
				// are kept in fields because onClick toggles them, and all rows and buttons are
				// routed to onClick.
				dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View mContentView = inflater.inflate(R.layout.dialog_select_pay_method, null);
				payBtn = (Button) mContentView.findViewById(R.id.pay_btn);
				cancelBtn = (Button) mContentView.findViewById(R.id.pay_cancel_btn);
				cancelBtn.setOnClickListener(this);
				payBtn.setOnClickListener(this);
				aliPayRl = (RelativeLayout) mContentView.findViewById(R.id.alipay_rl);
				unionPayRl = (RelativeLayout) mContentView.findViewById(R.id.union_pay_rl);
				microPayRl = (RelativeLayout) mContentView.findViewById(R.id.micro_pay_rl);
				balancePayRl = (RelativeLayout) mContentView.findViewById(R.id.balance_pay_rl);
				aliPayCheckIv = (ImageView) mContentView.findViewById(R.id.alipay_check_iv);
				unionPayCheckIv = (ImageView) mContentView.findViewById(R.id.union_pay_check_iv);
				microPayCheckIv = (ImageView) mContentView.findViewById(R.id.micro_pay_check_iv);
				balancePayCheckIv = (ImageView) mContentView.findViewById(R.id.balance_pay_check_iv);
				aliPayRl.setOnClickListener(this);
				unionPayRl.setOnClickListener(this);
				microPayRl.setOnClickListener(this);
				balancePayRl.setOnClickListener(this);
				dialog.setContentView(mContentView);
				dialog.show();
			}
		} else if(token.method.equals("doVirtualPay")) {
			if(errorCode == -3) {
				ToastUtils.show(this, "密码错误");
			} else if(errorCode == -6) {
				ToastUtils.show(this, "账户余额不足");
			}
		}
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// refreshData reads every server result from this view model.
		presentModel = (MyOrderViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if(token.method.equals("getOrderList")) {
			isFirstRequest = false;
			// The three lists are rebuilt from scratch on each load.
			customerOrderResult = presentModel.customerOrderResult;
			if(customerOrderResult != null) {
				myOrderList = customerOrderResult.ListOrder;
				waitPayList = new ArrayList<CustomerOrder>();
				waitRatingList = new ArrayList<CustomerOrder>();
				// Only State 0 and State 1 are sorted out; any other state appears only under all
				// orders. For example, states [0,1,2,0] give 2 wait-pay rows, 1 wait-rating row
				// and 4 rows in all.
				for(int i = 0; i < myOrderList.size(); i ++) {
					if(myOrderList.get(i).State == 0) {
						waitPayList.add(myOrderList.get(i));
					} else if(myOrderList.get(i).State == 1) {
						waitRatingList.add(myOrderList.get(i));
					}
				}
				// After a payment the wait-rating list is shown; setChecked also fires
				// onCheckedChanged, which sets orderType to WAIT_RATING so clicks map to that
				// list.
				if(isPay) {
					myOrderListAdapter = new MyOrderListAdapter(this, waitRatingList, this);
					myOrderLv.setAdapter(myOrderListAdapter);
					// The item listener is set only here; later setAdapter calls from the tab
					// handler keep it.
					myOrderLv.setOnItemClickListener(this);
					waitRatingRb.setChecked(true);
					isPay = false;
				} else {
					myOrderListAdapter = new MyOrderListAdapter(this, myOrderList, this);
					myOrderLv.setAdapter(myOrderListAdapter);
					myOrderLv.setOnItemClickListener(this);
				}
			}
		} else if(token.method.equals("delOrder")) {
			// The order is first removed by object from the other lists and only then by position
			// from the shown list, because calling get(delPos) after the positional remove would
			// return a different order. On the wait-pay tab with delPos 1, for example,
			// waitPayList.get(1) leaves myOrderList and waitRatingList, and then index 1 leaves
			// waitPayList; removing an object that a list lacks leaves that list unchanged.
			if(orderType == ORDER_TYPE_ALL) {
				waitPayList.remove(myOrderList.get(delPos));
				waitRatingList.remove(myOrderList.get(delPos));
				myOrderList.remove(delPos);
			} else if(orderType == ORDER_TYPE_WAIT_PAY) {
				myOrderList.remove(waitPayList.get(delPos));
				waitRatingList.remove(waitPayList.get(delPos));
				waitPayList.remove(delPos);
			} else if(orderType == ORDER_TYPE_WAIT_RATING) {
				myOrderList.remove(waitRatingList.get(delPos));
				waitPayList.remove(waitRatingList.get(delPos));
				waitRatingList.remove(delPos);
			}
			// The current adapter wraps one of the lists just edited, so a notify is enough.
			myOrderListAdapter.notifyDataSetChanged();
			ToastUtils.show(this, "删除成功");
		} else if(token.method.equals("exitsKJBShopping")) {
			// The purchase check succeeding means the package is already owned, so no payment
			// starts.
			ToastUtils.show(this, "已购买过该课程包");
		} else if(token.method.equals("doVirtualPay")) {
			// Closes the password dialog and reloads, as payComplete does for Alipay.
			balancePayDialog.dismiss();
			isPay = true;
			doRequestGetOrderList();
			ToastUtils.show(this, "购买成功");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab builds a new adapter over its list, and orderType follows the tab so that
		// onItemClick and click index the same list.
		switch (checkedId) {
		case R.id.all_order_rb://所有订单
			if(customerOrderResult != null) {
				myOrderListAdapter = new MyOrderListAdapter(this, myOrderList, this);
				myOrderLv.setAdapter(myOrderListAdapter);
				orderType = ORDER_TYPE_ALL;
			}
			break;
		case R.id.wait_pay_rb://待付款
			if(customerOrderResult != null) {
				myOrderListAdapter = new MyOrderListAdapter(this, waitPayList, this);
				myOrderLv.setAdapter(myOrderListAdapter);
				orderType = ORDER_TYPE_WAIT_PAY;
			}
			break;
		case R.id.wait_transmit_rb://待配送
			if(customerOrderResult != null) {
				myOrderListAdapter = new MyOrderListAdapter(this, new ArrayList<CustomerOrder>(), this);
				myOrderLv.setAdapter(myOrderListAdapter);
				orderType = ORDER_TYPE_WAIT_TRANSMIT;
			}
			break;
		case R.id.wait_receive_rb://待收货
			if(customerOrderResult != null) {
				myOrderListAdapter = new MyOrderListAdapter(this, new ArrayList<CustomerOrder>(), this);
				myOrderLv.setAdapter(myOrderListAdapter);
				orderType = ORDER_TYPE_WAIT_RECEIVE;
			}
			break;
		case R.id.wait_rating_rb://待评分
			if(customerOrderResult != null) {
				myOrderListAdapter = new MyOrderListAdapter(this, waitRatingList, this);
				myOrderLv.setAdapter(myOrderListAdapter);
				orderType = ORDER_TYPE_WAIT_RATING;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		// Only tabs with a backing list open details; the two empty tabs return.
		// MyOrderDetailActivity reads "ItemID" back as an int extra.
		if(orderType == ORDER_TYPE_ALL) {
			intent.putExtra("ItemID", myOrderList.get(position).ItemID);
		} else if(orderType == ORDER_TYPE_WAIT_PAY) {
			intent.putExtra("ItemID", waitPayList.get(position).ItemID);
		} else if(orderType == ORDER_TYPE_WAIT_RATING) {
			intent.putExtra("ItemID", waitRatingList.get(position).ItemID);
		} else {
			return;
		}
		Route.route().nextControllerWithIntent(this, MyOrderDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(isFirstRequest) {
			doRequestGetOrderList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void doRequestGetOrderList() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", UserCenter.getInstance().getUser().ItemID);
		// A single page of 1000 is requested, so at most 1000 orders are fetched; the paging
		// values are sent as strings.
		map.put("PageSize", "1000");
		map.put("PageIndex", "1");
		doTask("getOrderList", map);
	}

	private void doRequestDelOrder(String customerOrder) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", UserCenter.getInstance().getUser().ItemID);
		map.put("CustomerOrder", customerOrder);
		doTask("delOrder", map);
	}

	@Override
	public void click(View view) {
		if(orderType == ORDER_TYPE_ALL) {
			if(view.getId() == R.id.pay_my_order_btn) {
				payPosition = (Integer) view.getTag();
				payKJBCode = myOrderList.get(payPosition).ListDetails.get(0).ProductItemID;
				doRequestExitsKJBShopping();
			} else if(view.getId() == R.id.cancel_my_order_btn) {
				delPos = (Integer) view.getTag();
				doRequestDelOrder(myOrderList.get(delPos).CustomerOrder);
			}
		} else if(orderType == ORDER_TYPE_WAIT_PAY) {
			if(view.getId() == R.id.pay_my_order_btn) {
				payPosition = (Integer) view.getTag();
				payKJBCode = waitPayList.get(payPosition).ListDetails.get(0).ProductItemID;
				doRequestExitsKJBShopping();
			} else if(view.getId() == R.id.cancel_my_order_btn) {
				delPos = (Integer) view.getTag();
				doRequestDelOrder(waitPayList.get(delPos).CustomerOrder);
			}
		}
	}

	@Override
	public void payComplete() {
		// Alipay's completion callback: closes the method dialog and reloads so the paid order
		// shows on the wait-rating tab.
		dialog.dismiss();
		isPay = true;
		doRequestGetOrderList();
	}

	@Override
	public void onClick(View view) {
		// Handles the views of both dialogs, which are wired to this listener. A row tap shows its
		// own check image and hides the others, and only when it is not already shown; the Alipay
		// and balance rows also set payMethod to 1 or 4.
		switch (view.getId()) {
		case R.id.confirm_btn:
			doRequestVirtualPay();
			break;
		case R.id.alipay_rl:
			if(aliPayCheckIv.getVisibility() == View.INVISIBLE) {
				aliPayCheckIv.setVisibility(View.VISIBLE);
				unionPayCheckIv.setVisibility(View.INVISIBLE);
				microPayCheckIv.setVisibility(View.INVISIBLE);
				balancePayCheckIv.setVisibility(View.INVISIBLE);
				payMethod = 1;
			}
			break;
		case R.id.union_pay_rl:
			if(unionPayCheckIv.getVisibility() == View.INVISIBLE) {
				aliPayCheckIv.setVisibility(View.INVISIBLE);
				unionPayCheckIv.setVisibility(View.VISIBLE);
				microPayCheckIv.setVisibility(View.INVISIBLE);
				balancePayCheckIv.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.micro_pay_rl:
			if(microPayCheckIv.getVisibility() == View.INVISIBLE) {
				aliPayCheckIv.setVisibility(View.INVISIBLE);
				unionPayCheckIv.setVisibility(View.INVISIBLE);
				microPayCheckIv.setVisibility(View.VISIBLE);
				balancePayCheckIv.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.balance_pay_rl:
			if(balancePayCheckIv.getVisibility() == View.INVISIBLE) {
				aliPayCheckIv.setVisibility(View.INVISIBLE);
				unionPayCheckIv.setVisibility(View.INVISIBLE);
				microPayCheckIv.setVisibility(View.INVISIBLE);
				balancePayCheckIv.setVisibility(View.VISIBLE);
				payMethod = 4;
			}
			break;
		case R.id.pay_cancel_btn:
			dialog.dismiss();
			break;
		case R.id.pay_btn:
			// The order number, product and total are re-read from the list for the current
			// orderType at payPosition, and Totalfee becomes a string by concatenation.
			if(orderType == ORDER_TYPE_ALL) {
				payOrderNo = myOrderList.get(payPosition).CustomerOrder;
				payKJBCode = myOrderList.get(payPosition).ListDetails.get(0).ProductItemID;
				payTotalfee = myOrderList.get(payPosition).Totalfee + "";
			} else if(orderType == ORDER_TYPE_WAIT_PAY) {
				payOrderNo = waitPayList.get(payPosition).CustomerOrder;
				payKJBCode = waitPayList.get(payPosition).ListDetails.get(0).ProductItemID;
				payTotalfee = waitPayList.get(payPosition).Totalfee + "";
			}
			if(payMethod == 1) {
				Alipay alipay = new Alipay(this, this);
				alipay.pay(this, payOrderNo, payTotalfee);
			} else if(payMethod == 4) {
				// Balance payment swaps the method dialog for a password dialog; its confirm_btn
				// comes back to this method and sends doVirtualPay.
				dialog.dismiss();
				balancePayDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
				View contentView = getLayoutInflater().inflate(R.layout.dialog_balance_pay, null);
				balancePasswordEt = (EditText) contentView.findViewById(R.id.password_et);
				confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
				confirmBtn.setOnClickListener(this);
				balancePayDialog.setContentView(contentView);
				balancePayDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检测是否购买过该课件包
	 */
	private void doRequestExitsKJBShopping() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The user's ItemID is sent as the account.
		map.put("Account", UserCenter.getInstance().getUser().ItemID);
		map.put("KJBID", payKJBCode);
		doTask("exitsKJBShopping", map);
	}

	/**
	 * 余额支付
	 */
	private void doRequestVirtualPay() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// payOrderNo was set when pay_btn was pressed, so this request relies on that step having
		// run first; the password is the raw text typed in the balance dialog.
		map.put("CustomerOrderID", payOrderNo);
		map.put("Account", UserCenter.getInstance().getUser().ItemID);
		map.put("Pwd", balancePasswordEt.getText().toString());
		doTask("doVirtualPay", map);
	}
}
