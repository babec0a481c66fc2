/*
 * Backs a list of plain strings in which at most one row is highlighted as selected. The caller
 * records the chosen index with setSelectorItem and reads it back with getSelectorItem. getView
 * paints the matching row gray_2 and every other row white, so a new selection appears only when
 * rows are rebound, for example after notifyDataSetChanged. The starting index of -1 matches no
 * position, so no row is highlighted until a selection is set.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 左侧专业列表适配器
 */
public class MajorListAdapter extends BaseAdapter {

	private List<String> mList; // 获取数据

	private Context mContext; // 上下文

	private LayoutInflater mInflater; // 把XML转换成view对象
	
	/**
	 * This is the index of the highlighted row. Any value that is not a valid position, such as
	 * the initial -1, highlights nothing.
	 */
	private int mItemIndex;

	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {

		TextView majorTv; // 内容
		
	}

	// 构造器初始化字段
	public MajorListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mItemIndex = -1;
	}
	
	/**
	 * Only stores the index and does not refresh any views.
	 */
	public void setSelectorItem(int index) {
		this.mItemIndex = index;
	}
	
	public int getSelectorItem() {
		return this.mItemIndex;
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
			convertView = mInflater.inflate(R.layout.item_major_list, null);
			cell.majorTv = (TextView) (convertView
					.findViewById(R.id.major_tv));
			convertView.setTag(cell);
		} else {
			cell = (CellHolder) convertView.getTag();
		}

		// 绑定数据到控件上
		cell.majorTv.setText(mList.get(position));
		// 判断当前列表的选中项
		if (position == mItemIndex) {
			// Both branches set the background because a recycled view may still carry the
			// highlight of the position it last showed.
			convertView.setBackgroundResource(R.color.gray_2);
		}else {
			convertView.setBackgroundResource(R.color.white);
		}

		return convertView;
	}

}
