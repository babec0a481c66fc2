/*
 * Backs a text-only news list in which each row shows a News item's Title and a date built from
 * its CreateTime. A row view is inflated once and then recycled through a CellHolder tag holding
 * the title and date widgets. The raw timestamp passes through the createTime field on its way to
 * DateParse.dateParse, and that field holds only the value of the row currently being bound.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.News;
import com.soldano.taco.utils.DateParse;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：学院-医药百科列表适配器
 */
public class MedicineEncyclopediaListAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference and read on every count and bind.
	 */
	private List<News> mList; // 获取数据
	private Context mContext; // 上下文
	private LayoutInflater mInflater; // 把XML转换成view对象
	
	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {
		TextView title, date; // 标题，日期
		
	}
	
	// 构造器初始化字段
	public MedicineEncyclopediaListAdapter(Context context, List<News> list) {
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
		if (convertView == null) {
			cell = new CellHolder();
			convertView = mInflater.inflate(R.layout.item_medicine_encyclopedia_list, null);
			cell.title = (TextView) convertView.findViewById(R.id.item_title_tv);
			cell.date = (TextView) convertView.findViewById(R.id.item_date_tv);
			convertView.setTag(cell);
		} else {
			// Every view created here gets a CellHolder tag, so the cast on reuse holds.
			cell = (CellHolder) convertView.getTag();
		}
		// 绑定数据到控件上
		cell.title.setText(mList.get(position).Title);
		createTime = mList.get(position).CreateTime;
		// Strips six leading and seven trailing characters before formatting. For example, a
		// 25-character value becomes substring(6, 18). CreateTime must be non-null and at least 13
		// characters long, or substring throws.
		cell.date.setText(DateParse.dateParse(createTime.substring(6,createTime.length() - 7)));
		return convertView;
	}

	/**
	 * A scratch field that is overwritten on every getView call, so it carries nothing from one
	 * row to the next.
	 */
	private String createTime;
}
