/*
 * Binds a list of CoursePacket records to rows of the item_train_list layout for a list view. The
 * constructor keeps the caller's list as given. It also prepares an inflater and a BitmapUtils
 * loader that shows the small default drawable when a picture fails to load. getView inflates a
 * row only when no recycled view is passed and keeps the row's child views in a CellHolder tag. It
 * then fills in the title, the type label, the item counts, a date cut out of CreateTime and the
 * remote picture.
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
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.taco.utils.DateParse;

import java.io.Serializable;
import java.util.List;

/**
 * 培训列表适配器
 */
public class TrainListAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CoursePacket> mList;
    private BitmapUtils bitmapUtils;
    /**
     * Holds the current row's CreateTime and is only read inside the same getView call.
     */
    private String createTime;
    
    public TrainListAdapter(Context mContext, List<CoursePacket> mList) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        bitmapUtils = new BitmapUtils(mContext);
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
        // Uses the position as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder cellHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its children
        // are looked up once; a recycled row carries its CellHolder as the tag.
        if (convertView == null) {
            cellHolder = new CellHolder();
            convertView = mInflater.inflate(R.layout.item_train_list, null);
            cellHolder.courseTitleTv = (TextView) convertView.findViewById(R.id.course_title_tv);
            cellHolder.courseVideoQuantityTv = (TextView) convertView.findViewById(R.id.course_video_quantity_tv);
            cellHolder.courseTestQuantityTv = (TextView) convertView.findViewById(R.id.course_test_quantity_tv);
            cellHolder.courseBookQuantityTv = (TextView) convertView.findViewById(R.id.course_book_quantity_tv);
            cellHolder.courseClassifyTv = (TextView) convertView.findViewById(R.id.course_classify_tv);
            cellHolder.courseDateTv = (TextView) convertView.findViewById(R.id.course_date_tv);
            cellHolder.courseImgIv = (ImageView) convertView.findViewById(R.id.course_img_iv);
            convertView.setTag(cellHolder);
        } else {
            cellHolder = (CellHolder) convertView.getTag();
        }
        
        cellHolder.courseTitleTv.setText(mList.get(position).KJBName);
        // KJBType must be non-null here because equals is called on it; it is matched against the
        // three packet type constants to pick the label text.
        if(mList.get(position).KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_TUTOR)){
            cellHolder.courseClassifyTv.setText(mContext.getResources().getString(R.string.tutor));
        } else if(mList.get(position).KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_RESIT)){
            cellHolder.courseClassifyTv.setText(mContext.getResources().getString(R.string.resit));
        } else if(mList.get(position).KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_LISTEN)){
            cellHolder.courseClassifyTv.setText(mContext.getResources().getString(R.string.listen));
        } else {
            // A recycled row keeps its old text, so an unknown type must clear the label
            // explicitly.
            cellHolder.courseClassifyTv.setText("");
        }
        cellHolder.courseBookQuantityTv.setText("指南书：" + mList.get(position).BookSize + "本");
        cellHolder.courseTestQuantityTv.setText("模拟试卷：" + mList.get(position).TestSize + "套");
        cellHolder.courseVideoQuantityTv.setText("视频课件：" + mList.get(position).VideoSize + "课时");
        createTime = mList.get(position).CreateTime;
        // Drops the first six and last seven characters and passes the middle to DateParse; for a
        // 20-character value that is indices 6 to 12, and a value shorter than 13 characters makes
        // substring throw.
        cellHolder.courseDateTv.setText(DateParse.dateParse(createTime.substring(6, createTime.length() - 7)));
        bitmapUtils.display(cellHolder.courseImgIv, mList.get(position).APPPicUrl);
        return convertView;
    }
    
    /**
     * Caches a row's child views so a recycled row can skip findViewById.
     */
    public static class CellHolder implements Serializable {
        TextView courseTitleTv;
        TextView courseVideoQuantityTv;
        TextView courseTestQuantityTv;
        TextView courseBookQuantityTv;
        TextView courseClassifyTv;
        TextView courseDateTv;
        ImageView courseImgIv;
    }

}
