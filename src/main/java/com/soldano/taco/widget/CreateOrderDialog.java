/*
 * Shows a payment dialog for one order, with the order number, four payment rows that act as a
 * single-choice group, and pay and cancel buttons. loadingDialog inflates the layout, binds every
 * view into fields and shows the dialog, and this object is the click listener for all six
 * clickable views. Selecting a row checks its icon, hides the other three and reports the row's
 * view id through the callback. Pay only forwards to the callback, while cancel dismisses.
 * loadingDialog must run before any click or removeDialog, and setCreateOrderDialogOnClick must
 * run before a row or pay is tapped, because both paths use those fields directly.
 */
package com.soldano.taco.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;

public class CreateOrderDialog implements View.OnClickListener {
	private Context mContext;
	private TextView orderNoTv;
	private Button payBtn;
	private Button cancelBtn;
	private Dialog mDialog;
	private RelativeLayout aliPayRl;
	private RelativeLayout unionPayRl;
	private RelativeLayout microPayRl;
	private RelativeLayout balancePayRl;

	private ImageView aliPayCheckIv;
	private ImageView unionPayCheckIv;
	private ImageView microPayCheckIv;
	private ImageView balancePayCheckIv;

	private View view;
	private CreateOrderDialogOnClick createOrderDialogOnClick;

	public CreateOrderDialog(Context mContext) {
		this.mContext = mContext;

	}

	/**
	 * Each call builds a fresh Dialog and rebinds every view field, so the fields and removeDialog
	 * refer to the most recently created dialog; the returned dialog is already showing.
	 */
	public Dialog loadingDialog(String orderNo) {
		mDialog = new Dialog(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_create_order, null);
		orderNoTv = (TextView) view.findViewById(R.id.order_no_tv);
		orderNoTv.setText("订单号:" + orderNo);
		payBtn = (Button) view.findViewById(R.id.pay_btn);
		cancelBtn = (Button) view.findViewById(R.id.pay_cancel_btn);
		cancelBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		aliPayRl = (RelativeLayout) view.findViewById(R.id.alipay_rl);
		unionPayRl = (RelativeLayout) view.findViewById(R.id.union_pay_rl);
		microPayRl = (RelativeLayout) view.findViewById(R.id.micro_pay_rl);
		balancePayRl = (RelativeLayout) view.findViewById(R.id.balance_pay_rl);
		aliPayCheckIv = (ImageView) view.findViewById(R.id.alipay_check_iv);
		unionPayCheckIv = (ImageView) view.findViewById(R.id.union_pay_check_iv);
		microPayCheckIv = (ImageView) view.findViewById(R.id.micro_pay_check_iv);
		balancePayCheckIv = (ImageView) view.findViewById(R.id.balance_pay_check_iv);
		// The rows, not the check icons, receive the taps, so touching anywhere on an option row
		// selects it.
		aliPayRl.setOnClickListener(this);
		unionPayRl.setOnClickListener(this);
		microPayRl.setOnClickListener(this);
		balancePayRl.setOnClickListener(this);
		mDialog.setContentView(view);
		mDialog.show();
		return mDialog;
	}

	/**
	 * payMehtodClickListener receives the clicked row's resource id, for example
	 * R.id.union_pay_rl, rather than a numeric index, so receivers must compare against those ids.
	 */
	public interface CreateOrderDialogOnClick{
		void payClickListener();
		void payMehtodClickListener(int payMethodId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_rl:
			// Acts only when this row's icon is INVISIBLE, so tapping the already selected option
			// changes no icons and does not notify the callback again.
			if(aliPayCheckIv.getVisibility()==View.INVISIBLE){
				aliPayCheckIv.setVisibility(View.VISIBLE);
				unionPayCheckIv.setVisibility(View.INVISIBLE);
				microPayCheckIv.setVisibility(View.INVISIBLE);
				balancePayCheckIv.setVisibility(View.INVISIBLE);
				createOrderDialogOnClick.payMehtodClickListener(v.getId());
			}
			break;
		case R.id.union_pay_rl:
			if(unionPayCheckIv.getVisibility()==View.INVISIBLE){
				aliPayCheckIv.setVisibility(View.INVISIBLE);
				unionPayCheckIv.setVisibility(View.VISIBLE);
				microPayCheckIv.setVisibility(View.INVISIBLE);
				balancePayCheckIv.setVisibility(View.INVISIBLE);
				createOrderDialogOnClick.payMehtodClickListener(v.getId());
			}
			break;
		case R.id.micro_pay_rl:
			if(microPayCheckIv.getVisibility()==View.INVISIBLE){
				aliPayCheckIv.setVisibility(View.INVISIBLE);
				unionPayCheckIv.setVisibility(View.INVISIBLE);
				microPayCheckIv.setVisibility(View.VISIBLE);
				balancePayCheckIv.setVisibility(View.INVISIBLE);
				createOrderDialogOnClick.payMehtodClickListener(v.getId());
			}
			break;
		case R.id.balance_pay_rl:
			if(balancePayCheckIv.getVisibility()==View.INVISIBLE){
				aliPayCheckIv.setVisibility(View.INVISIBLE);
				unionPayCheckIv.setVisibility(View.INVISIBLE);
				microPayCheckIv.setVisibility(View.INVISIBLE);
				balancePayCheckIv.setVisibility(View.VISIBLE);
				createOrderDialogOnClick.payMehtodClickListener(v.getId());
			}
			break;

		case R.id.pay_cancel_btn:
			// Cancel dismisses without telling the callback.
			mDialog.dismiss();
			break;
		case R.id.pay_btn:
			// Pay leaves the dialog open; the callback decides when to close it, for example
			// through removeDialog.
			createOrderDialogOnClick.payClickListener();
			
			break;
		default:
			break;
		}
	}
	public void removeDialog(){
		mDialog.dismiss();
	}
	public void setCreateOrderDialogOnClick(CreateOrderDialogOnClick callBack){
		createOrderDialogOnClick = callBack;
	}

}
