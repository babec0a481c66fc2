/*
 * Renders customer orders as list rows. Each row shows the order number, a paid or unpaid label,
 * the total price, a nested list of the purchased products, and action buttons. Row views are
 * recycled through a CellHolder, but the product sublist is cleared and rebuilt on every bind. The
 * adapter is itself the click listener for the cancel, delete and pay buttons, and onClick hands
 * each click to the Callback given in the constructor. Each wired button carries its row position
 * as its tag, so the owner can tell which order was acted on.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：我的订单列表适配器
 */
public class MyOrderListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private List<CustomerOrder> mList; // 获取数据
	private Context mContext; // 上下文
	private LayoutInflater mInflater; // 把XML转换成view对象
	/**
	 * Receives every click on the wired buttons. It must be non-null, because onClick calls it
	 * without a check.
	 */
	private Callback mCallback; // 点击事件接口定义
	
	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {
		TextView orderNoTv; // 订单号
		
		TextView orderStatusTv; // 订单状态
		
		LinearLayout orderLl; // 包含商品的LinearLayout
		
		TextView orderActualPrice; // 实付款
		
		Button ratingOrderBtn; // 对订单进行评价
		
		Button confirmReceiveBtn; // 确认收货
		
		Button watchTransmitBtn; // 查看物流
		
		Button deleteOrderBtn; // 删除订单
		
		Button cancelOrderBtn; // 取消订单
		
		Button payOrderBtn; // 付款
	}
	
	private BitmapUtils bitmapUtils;
	
	// 构造器初始化字段
	public MyOrderListAdapter(Context context, List<CustomerOrder> list,
			Callback cb) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		mCallback = cb;
		// 初始化BitmapUtils（会自动创建缓存）
		bitmapUtils = new BitmapUtils(context);
		// Product images in the nested sublists fall back to the small default drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_small);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder cell;
		if (convertView == null) {
			cell = new CellHolder();
			// All buttons and the product container are looked up once here, so rebinding needs no
			// further findViewById calls on the row itself.
			convertView = mInflater.inflate(R.layout.item_my_order_list, null);
			cell.orderNoTv = (TextView) convertView
					.findViewById(R.id.my_order_no_tv);
			cell.orderStatusTv = (TextView) convertView
					.findViewById(R.id.my_order_status_tv);
			cell.orderActualPrice = (TextView) convertView
			.findViewById(R.id.my_order_actual_price_tv);
			cell.ratingOrderBtn = (Button) convertView.findViewById(R.id.rating_my_order_btn);
			cell.confirmReceiveBtn = (Button) convertView.findViewById(R.id.confirm_receive_btn);
			cell.watchTransmitBtn = (Button) convertView.findViewById(R.id.watch_transport_btn);
			cell.deleteOrderBtn = (Button) convertView.findViewById(R.id.delete_my_order_btn);
			cell.cancelOrderBtn = (Button) convertView.findViewById(R.id.cancel_my_order_btn);
			cell.payOrderBtn = (Button) convertView.findViewById(R.id.pay_my_order_btn);
			cell.orderLl = (LinearLayout) convertView
					.findViewById(R.id.my_order_ll);
			convertView.setTag(cell);
		} else {
			cell = (CellHolder) convertView.getTag();
		}
		// 绑定数据到控件上
		cell.orderNoTv.setText("订单号:" + mList.get(position).CustomerOrder);
		// A State of 0 counts as unpaid: cancel and pay are shown, delete and rating are hidden,
		// and pay is wired. Any other State is labelled paid and hides cancel and pay.
		if (mList.get(position).State == 0) {
			cell.orderStatusTv.setText("未付款");
			cell.cancelOrderBtn.setVisibility(View.VISIBLE);
			cell.payOrderBtn.setVisibility(View.VISIBLE);
			cell.deleteOrderBtn.setVisibility(View.GONE);
			cell.ratingOrderBtn.setVisibility(View.GONE);
			cell.payOrderBtn.setOnClickListener(this);
			// One listener serves every row, so the row position stored as the tag is what
			// identifies the order whose pay button was pressed.
			cell.payOrderBtn.setTag(position);
		}else {
			cell.orderStatusTv.setText("已付款");
			cell.cancelOrderBtn.setVisibility(View.GONE);
			// This branch sets no visibility for delete or rating, so those buttons keep whatever
			// visibility the view already has.
			cell.payOrderBtn.setVisibility(View.GONE);
		}
		// Totalfee is appended after the currency sign as it is, with no formatting.
		cell.orderActualPrice.setText("￥"+mList.get(position).Totalfee);
		// 将LinearLayout原有的数据清空
        cell.orderLl.removeAllViews();
        // 动态绑定所购买的课程
		if (mList.get(position).ListDetails != null) {
			// Inflates one layout_order_course view per detail. For example, an order with three
			// details adds three product views, each showing the ProductName, "￥" plus the
			// ProductPrice, and the image at APPPicUrl.
			for (int i = 0; i < mList.get(position).ListDetails.size(); i++) {
	            View view = mInflater.inflate(R.layout.layout_order_course, null);
	            TextView titleTv = (TextView) view.findViewById(R.id.my_order_title_tv);
	            TextView classifyTv = (TextView) view.findViewById(R.id.my_order_classify_tv);
	            TextView priceTv = (TextView) view.findViewById(R.id.my_order_price_tv);
	            ImageView imgIv = (ImageView) view.findViewById(R.id.my_order_img_iv);
	            titleTv.setText(mList.get(position).ListDetails.get(i).ProductName);
	            priceTv.setText("￥"+mList.get(position).ListDetails.get(i).ProductPrice);
				bitmapUtils.display(imgIv, mList.get(position).ListDetails.get(i).APPPicUrl);
	            cell.orderLl.addView(view);
			}
		}
		// Cancel and delete get a listener and a position tag in every state, even while hidden,
		// so whichever one is visible is already wired to the current row.
		cell.cancelOrderBtn.setOnClickListener(this);
		cell.cancelOrderBtn.setTag(position);
		cell.deleteOrderBtn.setOnClickListener(this);
		cell.deleteOrderBtn.setTag(position);
		return convertView;
	}
	
	/**
	 * 作用：供activity回调点击事件接口
	 */
	public interface Callback {
		public void click(View v);
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the view unchanged, with no filtering by button.
		mCallback.click(v);
	}
}
