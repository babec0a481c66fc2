/*
 * Shows a list of Collection favourites as book rows with title, introduction and a picture loaded
 * from PicUrl. Each row's views are looked up once on inflation, cached in a CellHolder set as the
 * view's tag, and reused when the list view recycles the row; pictures go through one BitmapUtils
 * per adapter.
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

//书籍列表Adapter
public class FavoriteBookListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Kept by reference, not copied, so the caller's later changes show after the list view is
	 * notified; a null list makes getCount throw.
	 */
	private List<Collection> mList;
	private BitmapUtils bitmapUtils;
	public FavoriteBookListAdapter(Context context, List<Collection> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		bitmapUtils = new BitmapUtils(context);
		// This vertical placeholder is shown when a picture fails to load.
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
		// Ids equal positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder cellHolder;
		if (convertView == null) {
			cellHolder = new CellHolder();
			// Uses the favourite-book row layout, which must contain every id looked up below.
			convertView = mInflater.inflate(R.layout.item_favorite_book_list, null);
			cellHolder.bookTitleTv = (TextView) convertView.findViewById(R.id.book_title_tv);
			cellHolder.bookIntroduceTv = (TextView) convertView.findViewById(R.id.book_introduce_tv);
			cellHolder.bookStatusTv = (TextView) convertView.findViewById(R.id.book_status_tv);
			cellHolder.bookImgIv = (ImageView) convertView.findViewById(R.id.book_img_iv);
			convertView.setTag(cellHolder);
		} else {
			cellHolder = (CellHolder) convertView.getTag();
		}
		cellHolder.bookTitleTv.setText(mList.get(position).CollectionTitle);
		cellHolder.bookIntroduceTv.setText(mList.get(position).Introduction);
		// The same ImageView on a recycled row is given the new URL, so it shows the current
		// item's picture.
		bitmapUtils.display(cellHolder.bookImgIv, mList.get(position).PicUrl);
		return convertView;
	}

	public static class CellHolder implements Serializable {
		TextView bookTitleTv;
		TextView bookIntroduceTv;
		TextView bookStatusTv;
		ImageView bookImgIv;
	}
}
