/*
 * Feeds a list view with one row per CoursePacket, showing its name, a category label, book, test
 * and video counts, and a remote picture. The list is kept by reference, so getCount and getView
 * read whatever the caller's list holds when they are called. getView inflates a row only when
 * none is offered for reuse, caches its child views in a CellHolder set as the row's tag, and on
 * every call refills each bound view, so a recycled row keeps nothing from its earlier position.
 * All pictures go through one BitmapUtils that shows a small default image when a load fails.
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

import java.io.Serializable;
import java.util.List;

public class MyStudyListAdapter extends BaseAdapter
{
    /**
     * Rows are read from this list by position; it is the caller's own list, not a copy, so
     * changes to it show up at the next getView.
     */
    private List<CoursePacket> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * One loader shared by every row, so its failure image applies to all of them.
     */
    private BitmapUtils bitmapUtils;
    
    /**
     * The context must stay usable for every later getView call, since both the inflater and the
     * label strings come from it.
     */
    public MyStudyListAdapter(Context context, List<CoursePacket> list)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_small);
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A null convertView means there is no row to reuse, so one is inflated and its child
        // lookups are done once; otherwise the holder stored in the tag is taken back.
        CellHolder holder = null;
        if (convertView == null)
        {
            holder = new CellHolder();
            // Inflating with no parent means the root's layout_ attributes are not applied to the
            // row.
            convertView = mInflater.inflate(R.layout.item_my_study_list, null);
            holder.courseTitleTv = (TextView) convertView.findViewById(R.id.course_title_tv);
            holder.courseVideoQuantityTv = (TextView) convertView
                    .findViewById(R.id.course_video_quantity_tv);
            holder.courseTestQuantityTv = (TextView) convertView
                    .findViewById(R.id.course_test_quantity_tv);
            holder.courseBookQuantityTv = (TextView) convertView
                    .findViewById(R.id.course_book_quantity_tv);
            holder.courseClassifyTv = (TextView) convertView.findViewById(R.id.course_classify_tv);
            holder.courseImgIv = (ImageView) convertView.findViewById(R.id.course_img_iv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CellHolder) convertView.getTag();
        }
        holder.courseTitleTv.setText(mList.get(position).KJBName);
        // KJBType must not be null. It is matched exactly against three fixed ids to pick the
        // category label, and any other value clears the label.
        if (mList.get(position).KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_TUTOR))
        {
            holder.courseClassifyTv.setText(mContext.getResources().getString(R.string.tutor));
        }
        else if (mList.get(position).KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_RESIT))
        {
            holder.courseClassifyTv.setText(mContext.getResources().getString(R.string.resit));
        }
        else if (mList.get(position).KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_LISTEN))
        {
            holder.courseClassifyTv.setText(mContext.getResources().getString(R.string.listen));
        }
        else
        {
            holder.courseClassifyTv.setText("");
        }
        // Each count sits between a fixed label and a unit, so a BookSize of 3 shows as 指南书：3本.
        holder.courseBookQuantityTv.setText("指南书：" + mList.get(position).BookSize + "本");
        holder.courseTestQuantityTv.setText("模拟试卷：" + mList.get(position).TestSize + "套");
        holder.courseVideoQuantityTv.setText("视频课件：" + mList.get(position).VideoSize + "课时");
        // The picture loads asynchronously into the reused image view; if APPPicUrl cannot be
        // loaded, default_img_small is shown.
        bitmapUtils.display(holder.courseImgIv, mList.get(position).APPPicUrl);
        return convertView;
    }
    
    /**
     * Keeps one inflated row's child views so reused rows skip findViewById.
     */
    public static class CellHolder implements Serializable
    {
        TextView courseTitleTv;
        TextView courseVideoQuantityTv;
        TextView courseTestQuantityTv;
        TextView courseBookQuantityTv;
        TextView courseClassifyTv;
        ImageView courseImgIv;
    }
}
