/*
 * Binds CourseDetail records to item_video_list cells for a grid. Each cell shows KJName as its
 * title and loads PicUrl through a BitmapUtils instance that falls back to the large default
 * drawable when loading fails. getView inflates a cell only when no recycled view is supplied and
 * keeps the cell's two child views in a CellHolder tag for later reuse.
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
import com.soldano.medicineplus.networkservice.model.CourseDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 视频课程网格适配器
 */
public class VideoGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CourseDetail> mList;
    private BitmapUtils bitmapUtils;

    public VideoGridAdapter(Context mContext, List<CourseDetail> mList) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        bitmapUtils = new BitmapUtils(mContext);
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
        // The position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder cellHolder;
        // Child views are inflated and cached only for a fresh cell; recycled cells reuse the
        // holder in their tag, and both fields are rebound below so no stale title or image
        // remains.
        if(convertView == null) {
            cellHolder = new CellHolder();
            convertView = mInflater.inflate(R.layout.item_video_list, null);
            cellHolder.videoImgIV = (ImageView) convertView.findViewById(R.id.video_img_iv);
            cellHolder.videoTitleTv = (TextView) convertView.findViewById(R.id.video_title_tv);
            convertView.setTag(cellHolder);
        } else {
            cellHolder = (CellHolder) convertView.getTag();
        }
        cellHolder.videoTitleTv.setText(mList.get(position).KJName);
        bitmapUtils.display(cellHolder.videoImgIV, mList.get(position).PicUrl);
        return convertView;
    }
    
    public static class CellHolder implements Serializable {
        ImageView videoImgIV;
        TextView videoTitleTv;
    }

}
