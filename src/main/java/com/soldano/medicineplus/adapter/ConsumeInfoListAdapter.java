/*
 * Turns a list of Consumer records into purchase rows showing order number, creation time, course
 * name and price. Each row's four text views are found once when the row is inflated, cached in a
 * CellHolder tag, and reused when the list view recycles that row.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.Consumer;
import com.soldano.taco.utils.DateParse;

import java.io.Serializable;
import java.util.List;

/**
 * 消费记录列表Adapter
 */

public class ConsumeInfoListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<Consumer> mList;

	public ConsumeInfoListAdapter(Context context, List<Consumer> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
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
		// Ids are just positions, not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder cellHolder;
		if (convertView == null) {
			cellHolder = new CellHolder();
			convertView = mInflater.inflate(R.layout.item_consume_info_list, null);
			cellHolder.orderCodeTv = (TextView) convertView.findViewById(R.id.order_code_tv);
			cellHolder.orderDateTv = (TextView) convertView.findViewById(R.id.order_date_tv);
			cellHolder.courseNameTv = (TextView) convertView.findViewById(R.id.course_name_tv);
			cellHolder.coursePriceTv = (TextView) convertView.findViewById(R.id.course_price_tv);
			convertView.setTag(cellHolder);
		} else {
			// Recycled rows must carry the CellHolder tag from the branch above.
			cellHolder = (CellHolder) convertView.getTag();
		}
		cellHolder.orderCodeTv.setText("订单号:" + mList.get(position).CustomerOrder);
		String str = mList.get(position).CreateTime;
		// Drops the first six and last seven characters and formats the rest, so a 26-character
		// CreateTime passes characters 6 to 18, thirteen in all; a value under 13 characters
		// throws StringIndexOutOfBoundsException and null throws NullPointerException.
		cellHolder.orderDateTv.setText(DateParse.timeParse(str.substring(6, str.length() - 7)));
		cellHolder.courseNameTv.setText(mList.get(position).KJBName);
		// Amount is shown as-is after the yuan sign.
		cellHolder.coursePriceTv.setText("￥" + mList.get(position).Amount);
		return convertView;
	}

	public static class CellHolder implements Serializable {

		TextView orderCodeTv;
		TextView orderDateTv;
		TextView courseNameTv;
		TextView coursePriceTv;
	}
}
