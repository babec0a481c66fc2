/*
 * Supplies a grid with one cell per Collection item, showing its CollectionTitle as text and
 * loading the image at its PicUrl through one shared BitmapUtils. The constructor keeps the
 * caller's list and sets up that loader. getView inflates a cell only when no recycled view is
 * offered, and caches the two widgets in a CellHolder stored as the view's tag, so later calls
 * only rebind text and image. The position doubles as the item id.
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
import com.soldano.medicineplus.networkservice.model.Collection;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：视频收藏网格视图适配器
 */
public class FavoriteVideoGridAdapter extends BaseAdapter {
	
	/**
	 * Holds the caller's list by reference, not a copy; getCount and getView both read it, so it
	 * must not be null.
	 */
	private List<Collection> mList; // 获取数据
	private Context mContext; // 上下文
	private LayoutInflater mInflater; // 把XML转换成view对象
	/**
	 * 包含视图中的控件
	 */
	public static class CellHolder implements Serializable {
		TextView videoTitleTv; // 标题
		
		ImageView videoImgIv; // 图片
	}
	
	private BitmapUtils bitmapUtils;
	
	// 构造器初始化字段
	public FavoriteVideoGridAdapter(Context context, List<Collection> list) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		// 初始化BitmapUtils（会自动创建缓存）
		bitmapUtils = new BitmapUtils(context);
		// A cell whose image cannot be loaded shows this small default drawable.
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
			convertView = mInflater.inflate(R.layout.item_favorite_video_list,
					null);
			cell.videoTitleTv = (TextView) convertView
					.findViewById(R.id.video_title_tv);
			cell.videoImgIv = (ImageView) convertView
					.findViewById(R.id.video_img_iv);
			convertView.setTag(cell);
		} else {
			// Every view handed out here was built by the branch above, so a recycled view always
			// carries a CellHolder tag.
			cell = (CellHolder) convertView.getTag();
		}
		// 绑定数据到控件上
		cell.videoTitleTv.setText(mList.get(position).CollectionTitle);
		// This runs on every bind, so a recycled cell is pointed at the current item's image
		// rather than the one it showed before.
		bitmapUtils.display(cell.videoImgIv, mList.get(position).PicUrl);
		return convertView;
	}
	
}
