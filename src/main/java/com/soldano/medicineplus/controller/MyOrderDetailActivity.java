/*
 * Shows one order's details, looked up by the int extra "ItemID" from the launching intent.
 * initViews binds the views and sends "getOrderDetail" right away, and the result returns through
 * refreshData. refreshData reads the order from the bound view model, inflates one row per line
 * item into the course container, and fills in the totals, the order number and the creation time.
 * Of the wired buttons, only the transport button does anything: it opens WatchTransportActivity.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.MyOrderDetailViewModel;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DateParse;

import java.util.HashMap;

/**
 * 订单详情界面
 */
public class MyOrderDetailActivity extends CommonBaseActivity implements View.OnClickListener {
	private Button contactSellerBtn;
	private Button delayReceiveBtn;
	private Button deleteOrderBtn;
	private Button watchTransportBtn;
	private Button confirmReceiveBtn;
	private Button ratingRatingBtn;
	private LinearLayout orderCourseLl;
	private BitmapUtils bitmapUtils;
	private TextView orderStatusTv;
	private TextView orderNameTv;
	private TextView orderMobileTv;
	private TextView orderAddressTv;
	private TextView orderCourseTitleTv;
	private TextView orderCoursePriceTv;
	private TextView orderCourseIntroduceTv;
	private TextView orderCourseClassifyTv;
	private TextView orderPriceTv;
	private TextView orderFreightTv;
	private TextView orderTotalPriceTv;
	private TextView orderTotalFreightTv;
	private TextView orderActualTotalPriceTv;
	private TextView orderNoTv;
	private TextView orderTimeTv;
	private TextView alipayOrderNoTv;
	private TextView orderTransportTimeTv;
	private TextView autoConfirmTimeTv;
	private TextView orderTransportInfoTv;
	private MyOrderDetailViewModel presentModel;
	private CustomerOrder customerOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		// Created before initViews because refreshData uses it for item images; images that fail
		// to load show default_img_big.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_my_order_detail, defaultLeftClickListener);
		orderTotalPriceTv = (TextView) findViewById(R.id.order_total_price_tv);
		orderTotalFreightTv = (TextView) findViewById(R.id.order_total_freight_tv);
		orderActualTotalPriceTv = (TextView) findViewById(R.id.order_actual_total_price_tv);
		orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		alipayOrderNoTv = (TextView) findViewById(R.id.alipay_order_no_tv);
		orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
		autoConfirmTimeTv = (TextView) findViewById(R.id.auto_confirm_time_tv);
		contactSellerBtn = (Button) findViewById(R.id.contact_seller_btn);
		delayReceiveBtn = (Button) findViewById(R.id.delay_receive_btn);
		deleteOrderBtn = (Button) findViewById(R.id.delete_order_btn);
		watchTransportBtn = (Button) findViewById(R.id.watch_transport_btn);
		confirmReceiveBtn = (Button) findViewById(R.id.confirm_receive_btn);
		ratingRatingBtn = (Button) findViewById(R.id.rating_rating_btn);
		contactSellerBtn.setOnClickListener(this);
		delayReceiveBtn.setOnClickListener(this);
		deleteOrderBtn.setOnClickListener(this);
		watchTransportBtn.setOnClickListener(this);
		confirmReceiveBtn.setOnClickListener(this);
		ratingRatingBtn.setOnClickListener(this);
		orderCourseLl = (LinearLayout) findViewById(R.id.order_detail_course_ll);
		// The request is sent once per onCreate; onResume does not reload.
		doRequestGetOrderDetail();
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMessage) {
		super.requestFailedHandle(token, errorCode, errorMessage);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (MyOrderDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if(token.method.equals("getOrderDetail")) {
			// Nothing is shown when the view model holds no order.
			customerOrder = presentModel.customerOrder;
			if(customerOrder != null) {
				for(int i = 0; i < customerOrder.ListDetails.size(); i ++) {
					// Rows are added to the container without clearing it first, one inflated
					// layout per ListDetails entry, each with name, yen-prefixed price and image.
					View view = getLayoutInflater().inflate(R.layout.layout_order_course, null);
					TextView orderCourseTitleTv = (TextView) view.findViewById(R.id.my_order_title_tv);
					TextView orderCoursePriceTv = (TextView) view.findViewById(R.id.my_order_price_tv);
					ImageView orderCourseImgIv = (ImageView) view.findViewById(R.id.my_order_img_iv);
					orderCourseTitleTv.setText(customerOrder.ListDetails.get(i).ProductName);
					orderCoursePriceTv.setText("￥" + customerOrder.ListDetails.get(i).ProductPrice);
					bitmapUtils.display(orderCourseImgIv, customerOrder.ListDetails.get(i).APPPicUrl);
					orderCourseLl.addView(view);
				}
				// The total and the actual-paid lines both show Totalfee.
				orderTotalPriceTv.setText("￥" + customerOrder.Totalfee);
				orderActualTotalPriceTv.setText("￥" + customerOrder.Totalfee);
				orderNoTv.setText("订单号：" + customerOrder.CustomerOrder);
				String payTimeStr = customerOrder.CreateTime;
				// 截取时间字符串中的时间戳部分
				orderTimeTv.setText(DateParse.timeParse(payTimeStr.substring(6, payTimeStr.length() - 7)));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Every other wired button falls through to default and does nothing.
		switch (view.getId()) {
		case R.id.watch_transport_btn:
			Route.route().nextController(this, WatchTransportActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void doRequestGetOrderDetail() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", UserCenter.getInstance().getUser().ItemID);
		// A missing extra becomes 0; MyOrderActivity supplies the order's ItemID here.
		map.put("ItemID", getIntent().getIntExtra("ItemID", 0));
		doTask("getOrderDetail", map);
	}
}
