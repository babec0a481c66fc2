/*
 * Lists Collection favourites as test rows, each with its title and a picture loaded from PicUrl.
 * A row's two views are found once when it is inflated, cached in a CellHolder tag, and reused
 * whenever the list view recycles that row.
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

//收藏测试列表Adapter
public class FavoriteTestListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<Collection> mList;
	private BitmapUtils bitmapUtils;
	public FavoriteTestListAdapter(Context context, List<Collection> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		bitmapUtils = new BitmapUtils(context);
		// Failed picture loads show this vertical placeholder.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_vertical);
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
		if (convertView == null) {
			cellHolder = new CellHolder();
			// Uses the shared test-list row layout, which must hold both ids looked up below.
			convertView = mInflater.inflate(R.layout.item_test_list, null);
			cellHolder.testTitleTv = (TextView) convertView.findViewById(R.id.test_title_tv);
			cellHolder.testImgIv = (ImageView) convertView.findViewById(R.id.test_img_iv);
			convertView.setTag(cellHolder);
		} else {
			cellHolder = (CellHolder) convertView.getTag();
		}
		cellHolder.testTitleTv.setText(mList.get(position).CollectionTitle);
		// The recycled ImageView is handed the new URL, so it shows this position's picture.
		bitmapUtils.display(cellHolder.testImgIv, mList.get(position).PicUrl);
		return convertView;
	}

	public static class CellHolder implements Serializable {
		TextView testTitleTv;
		ImageView testImgIv;
	}
}
