/*
 * Supplies rows for a message list backed by a list of strings. The row count and items come
 * straight from the caller's list. Each row layout contains a title, content, date and a
 * CircleImageView for the user icon. getView inflates a row only when no recycled view is given,
 * looks up those four widgets once, and keeps them in a CellHolder set as the view's tag. A reused
 * view gets its holder back from the tag.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.taco.widget.CircleImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 消息列表适配器
 */
public class MessageListAdapter extends BaseAdapter {

	/**
	 * Held by reference; its size determines how many rows the list shows.
	 */
	private List<String> mList; // 获取数据

	private Context mContext; // 上下文

	private LayoutInflater mInflater; // 把XML转换成view对象

	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {
		
		TextView messageTitleTv;

		TextView messageContentTv;

		TextView messageDateTv;
		
		/**
		 * Declared with the CircleImageView type, so the layout's message_user_icon_civ view must
		 * be of that type for the cast below to succeed.
		 */
		CircleImageView messageUserCiv;

	}

	// 构造器初始化字段
	public MessageListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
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
		// The inflated view and its holder are built together, so every view returned here carries
		// a CellHolder tag.
		if (convertView == null) {
			cell = new CellHolder();
			convertView = mInflater.inflate(R.layout.item_message_list, null);
			cell.messageTitleTv = (TextView) (convertView
					.findViewById(R.id.message_title_tv));
			cell.messageContentTv = (TextView) (convertView
					.findViewById(R.id.message_content_tv));
			cell.messageDateTv = (TextView) (convertView
					.findViewById(R.id.message_date_tv));
			cell.messageUserCiv = (CircleImageView) (convertView
					.findViewById(R.id.message_user_icon_civ));
			convertView.setTag(cell);
		} else {
			// Recovers the widgets cached when this view was first inflated.
			cell = (CellHolder) convertView.getTag();
		}

		return convertView;
	}

}
