/*
 * Shows orders as an expandable list. Each CustomerOrder is a group whose header shows its order
 * number and paid or unpaid state. Its children are the order's ListDetails entries followed by
 * one extra bottom row. getChildrenCount adds one to the detail count, and getChildType together
 * with getChildTypeCount separates detail rows from that bottom row, so the list recycles each
 * kind only into views of the same kind. getChild returns null for the bottom row because it has
 * no detail behind it. Group and child ids are plain positions.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;

import java.io.Serializable;
import java.util.List;

public class MyOrderListExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * The ListDetails of every order must be non-null, because getChildrenCount, getChild and
	 * getChildType all call size() on it.
	 */
	private List<CustomerOrder> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public static class GroupCellHolder implements Serializable {
		TextView orderStatusTv, orderNoTv, orderActualPrice;
		
	}
	public static class ChildCellHolder implements Serializable {
		TextView orderTitleTv, orderPriceTv;
		
		ImageView orderImgIv;
		
	}
	public static class ButtonCellHolder implements Serializable {
		Button payOrderBtn, cancelOrderBtn;
	}
	
	private BitmapUtils bitmapUtils;
	
	public MyOrderListExpandAdapter(Context context, List<CustomerOrder> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		// 初始化BitmapUtils（会自动创建缓存）
		bitmapUtils = new BitmapUtils(context);
		// Item images that fail to load show the large default drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// An index past the last detail is the bottom row. For example, with two details, children
		// 0 and 1 return those details and child 2 returns null.
		if (childPosition < mList.get(groupPosition).ListDetails.size()) {
			return mList.get(groupPosition).ListDetails.get(childPosition);
		}else {
			return null;
		}
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Uses the same split as getChild. For example, with three details, children 0 to 2 are
		// type 0 and child 3 is type 1.
		if (childPosition < mList.get(groupPosition).ListDetails.size()) {
			return 0;
		}else {
			return 1;
		}
	}
	
	@Override
	public int getChildTypeCount() {
		// This must equal the number of distinct values getChildType returns (0 and 1), because
		// the list keeps a separate pool of recycled views for each type.
		return 2;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		int type = this.getChildType(groupPosition, childPosition);
		ChildCellHolder cell;
		// Because two types are declared, a non-null convertView was built earlier for the same
		// type, so the holder cast in the type 0 case matches.
		if (convertView == null) {
			// 根据item的type来创建不同的视图并设置相应的holder
			switch (type) {
			case 0:
				cell = new ChildCellHolder();
				convertView = mInflater.inflate(
						R.layout.item_my_order_list_child, null);
				cell.orderTitleTv = (TextView) convertView
						.findViewById(R.id.my_order_title_tv);
				cell.orderPriceTv = (TextView) convertView
						.findViewById(R.id.my_order_price_tv);
				cell.orderImgIv = (ImageView) convertView
						.findViewById(R.id.my_order_img_iv);
				convertView.setTag(cell);
				break;
			// The bottom row gets no holder or tag and is used as the layout inflates it.
			case 1:
				convertView = mInflater.inflate(
						R.layout.item_my_order_list_bottom, null);
				break;
			}
		} else {
			// 通过getTag()获取视图的Holder对象
			switch (type) {
			case 0:
				cell = (ChildCellHolder) convertView.getTag();
				break;
			case 1:

				break;
			}
		}

		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The extra one is the trailing bottom row, so an order with no details still has exactly
		// one child.
		return mList.get(groupPosition).ListDetails.size() + 1;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return mList.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupCellHolder cell;
		if (convertView == null) {
            // Only the number and status widgets are looked up; the group header sets nothing
            // else.
            cell = new GroupCellHolder();
            convertView = mInflater.inflate(R.layout.item_my_order_list_group,
                    null);
            cell.orderNoTv = (TextView) convertView.findViewById(R.id.my_order_no_tv);
            cell.orderStatusTv = (TextView) convertView.findViewById(R.id.my_order_status_tv);
            convertView.setTag(cell);
        } else {
            cell = (GroupCellHolder) convertView.getTag();
        }
        
        // 绑定数据到控件上
        cell.orderNoTv.setText("订单号:" + mList.get(groupPosition).CustomerOrder);
        // A State of 0 is shown as unpaid and any other value as paid, the same split the flat
        // order list uses.
        if (mList.get(groupPosition).State == 0) {
            cell.orderStatusTv.setText("未付款");
        }else {
            cell.orderStatusTv.setText("已付款");
		}
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, including the trailing bottom row, can be selected.
		return true;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
}
