/*
 * Backs a list of FreeExperience entries, with each row showing its KJName and an image loaded
 * from its PicUrl. A row is inflated only when the list offers no view to recycle. The image and
 * title widgets found at that point are kept in a CellHolder tag, so each later call only looks
 * them up from the tag and rebinds them. One BitmapUtils, created in the constructor, loads the
 * images for every row.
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
import com.soldano.medicineplus.networkservice.model.FreeExperience;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：0元体验列表适配器
 */
public class FreeExperienceListAdapter extends BaseAdapter {
	/**
	 * This is the caller's list itself; its size drives getCount, so the caller must pass a
	 * non-null list.
	 */
	private List<FreeExperience> mList; // 获取数据
	private Context mContext; // 上下文
	private LayoutInflater mInflater; // 把XML转换成view对象
	
	private BitmapUtils bitmapUtils;
	
	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {
		ImageView img; // 图片
		
		TextView title; // 课程名称
		
	}
	
	// 构造器初始化字段
	public FreeExperienceListAdapter(Context context,
			List<FreeExperience> list) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		// 初始化BitmapUtils（会自动创建缓存）
		bitmapUtils = new BitmapUtils(context);
		// Rows whose image fails to load fall back to the large default drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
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
		// The row position is reused as the item id, so the id of an entry changes if entries
		// before it are added or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder cell;
		if (convertView == null) {
			cell = new CellHolder();
			convertView = mInflater.inflate(R.layout.item_free_experience_list, null);
			cell.img = (ImageView) convertView.findViewById(R.id.item_img_iv);
			cell.title = (TextView) convertView.findViewById(R.id.item_title_tv);
			convertView.setTag(cell);
		} else {
			// Reuses the widgets cached when this view was first inflated, which avoids calling
			// findViewById again.
			cell = (CellHolder) convertView.getTag();
		}
		// 绑定数据到控件上
		cell.title.setText(mList.get(position).KJName);
		// The title and image are set on every call, so a reused row never keeps the previous
		// entry's content.
		bitmapUtils.display(cell.img, mList.get(position).PicUrl);
		return convertView;
	}
	
}
