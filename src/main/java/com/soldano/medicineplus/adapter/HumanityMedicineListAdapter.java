/*
 * Backs a news list in which each row shows a News item's Title, a date derived from its
 * CreateTime, and an image from its APPSmallImgPath. A row view is inflated only when none is
 * offered for reuse. Its image, title and date widgets are then cached in a CellHolder tag and
 * rebound on each call. The date is cut out of the raw CreateTime string and formatted by
 * DateParse.dateParse, so every item must carry a CreateTime of sufficient length.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.News;
import com.soldano.taco.utils.DateParse;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：学院-本类主要用于新闻数据列表适配器
 */
public class HumanityMedicineListAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference; getCount and getView read it directly.
	 */
	private List<News> mList; // 获取数据
	private Context mContext; // 上下文
	private LayoutInflater mInflater; // 把XML转换成view对象
	
	private BitmapUtils bitmapUtils;
	
	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {
		TextView content, title, date; // 内容、标题，日期
		
		ImageView img; // 图片
		
	}
	
	// 构造器初始化字段
	public HumanityMedicineListAdapter(Context context, List<News> list) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		// 初始化BitmapUtils（会自动创建缓存）
		bitmapUtils = new BitmapUtils(context);
		// News rows with an unloadable image show the small default drawable.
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
			convertView = mInflater.inflate(R.layout.item_news_list, null);
			cell.img = (ImageView) convertView.findViewById(R.id.item_img_iv);
			cell.title = (TextView) convertView.findViewById(R.id.item_title_tv);
			cell.date = (TextView) convertView.findViewById(R.id.item_date_tv);
			convertView.setTag(cell);
		} else {
			// A recycled row already holds its widgets in the tag set at inflation.
			cell = (CellHolder) convertView.getTag();
		}
		// 绑定数据到控件上
		cell.title.setText(mList.get(position).Title);
		String dateString = mList.get(position).CreateTime;
		// Drops the first six and the last seven characters of CreateTime and formats what is
		// left. For example, a 20-character value yields substring(6, 13), which is seven
		// characters. A null value, or one shorter than 13 characters, makes substring throw.
		cell.date.setText(DateParse.dateParse(dateString.substring(6,dateString.length() - 7)));
		// Loads the small app image for the row; failures show the default drawable configured in
		// the constructor.
		bitmapUtils.display(cell.img, mList.get(position).APPSmallImgPath);
		return convertView;
	}
	
}
