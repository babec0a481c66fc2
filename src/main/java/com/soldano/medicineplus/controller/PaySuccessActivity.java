/*
 * Shows a transaction result screen. initViews binds the labels and fills the order-detail
 * container with three TextViews, each carrying the same course-package label and added one after
 * another. The "完成" title button only finishes the activity. refreshData tests only for the
 * "doRegister" token and takes no action for it.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.PaySuccessViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

public class PaySuccessActivity extends CommonBaseActivity {

	private PaySuccessViewModel presentModel;

	private TextView payAmountTv;// 支付总额
	private TextView orderNoTv;// 订单编号
	private TextView payDateTv;// 支付时间
	private TextView autoCompleteDateTv;// 自动完成时间
	private TextView nowStatusTv;// 当前状态
	private TextView payMethodTv;// 支付方式
	private ImageView payMethodIconIv;// 支付方式图标
	private LinearLayout orderDetailLl;// 订单详情
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initViews();
	}

	private void initViews() {
		initTitleBar("交易详情", defaultLeftClickListener, rightTitleClickListener, "完成");
		payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);
		orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		payDateTv = (TextView) findViewById(R.id.pay_date_tv);
		autoCompleteDateTv = (TextView) findViewById(R.id.auto_complete_date_tv);
		nowStatusTv = (TextView) findViewById(R.id.now_status_tv);
		payMethodTv = (TextView) findViewById(R.id.pay_method_tv);
		payMethodIconIv = (ImageView) findViewById(R.id.pay_method_icon_iv);
		orderDetailLl = (LinearLayout) findViewById(R.id.order_detail_ll);
		// Each loop pass creates a new TextView and appends it, so the container ends with three
		// rows after any children defined in the layout.
		for (int i = 0; i < 3; i++) {
			TextView tv = new TextView(this);
			tv.setText("中医学课程包");
			tv.setTextColor(getResources().getColor(R.color.common_text));
			// SP units scale with the user's font-size setting.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			orderDetailLl.addView(tv);
		}
	}
	
	/**
	 * 右侧按钮点击监听
	 */
	private View.OnClickListener rightTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// The cast is kept for refreshData, and it must match the view model type bound to this
		// screen.
		presentModel = (PaySuccessViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("doRegister")) {
		}
	}
	
}
