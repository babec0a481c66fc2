/*
 * Presents Collection favourites as news rows: title, introduction text and a picture loaded from
 * PicUrl. A row's three views are found once when it is inflated, cached in a CellHolder tag, and
 * reused each time the list view recycles that row.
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

//新闻资讯列表Adapter
public class FavoriteNewsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference, not copied; a null list makes getCount throw.
	 */
	private List<Collection> mList;
	private BitmapUtils bitmapUtils;

	public FavoriteNewsListAdapter(Context context, List<Collection> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		bitmapUtils = new BitmapUtils(context);
		// Unlike the book adapters, failed picture loads here show the small placeholder.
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
		// Ids equal positions and shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder cellHolder;
		// A null convertView means a fresh row; a recycled one must carry the CellHolder tag set
		// below.
		if (convertView == null) {
			cellHolder = new CellHolder();
			convertView = mInflater.inflate(R.layout.item_favorite_news_list, null);
			cellHolder.newsTitleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
			cellHolder.newsContentTv = (TextView) convertView.findViewById(R.id.item_content_tv);
			cellHolder.newsImgIv = (ImageView) convertView.findViewById(R.id.item_img_iv);
			convertView.setTag(cellHolder);
		} else {
			cellHolder = (CellHolder) convertView.getTag();
		}
		cellHolder.newsTitleTv.setText(mList.get(position).CollectionTitle);
		cellHolder.newsContentTv.setText(mList.get(position).Introduction);
		// On a recycled row the ImageView gets the new URL, so it follows the current position.
		bitmapUtils.display(cellHolder.newsImgIv, mList.get(position).PicUrl);
		return convertView;
	}

	public static class CellHolder implements Serializable {
		TextView newsTitleTv;
		TextView newsContentTv;
		ImageView newsImgIv;
	}
}
