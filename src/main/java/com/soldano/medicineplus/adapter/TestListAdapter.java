/*
 * Lists tests, one row per CourseDetail, showing its KJName and picture. Rows are inflated once
 * with their child views cached in a CellHolder tag, and each getView call sets the title and
 * starts loading PicUrl. The BitmapUtils here falls back to a vertical default image when a load
 * fails, not the small one the other lists use.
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

public class TestListAdapter extends BaseAdapter
{
    /**
     * Rows are read from the caller's own list by position; it is not copied.
     */
    private List<CourseDetail> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private BitmapUtils bitmapUtils;
    
    public TestListAdapter(Context context, List<CourseDetail> list)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_vertical);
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
        // The id is just the position, so it changes when items shift.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CellHolder holder = null;
        
        if (convertView == null)
        {
            holder = new CellHolder();
            // Inflating with no parent means the root's layout_ attributes are not applied to the
            // row.
            convertView = mInflater.inflate(R.layout.item_test_list, null);
            holder.testTitleTv = (TextView) convertView.findViewById(R.id.test_title_tv);
            holder.testQuantityTv = (TextView) convertView.findViewById(R.id.test_quantity_tv);
            holder.testTimeTv = (TextView) convertView.findViewById(R.id.test_time_tv);
            holder.testScoreTv = (TextView) convertView.findViewById(R.id.test_score_tv);
            holder.testImgIv = (ImageView) convertView.findViewById(R.id.test_img_iv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CellHolder) convertView.getTag();
        }
        // Only the title and picture are written for each row; the quantity, time and score views
        // keep their layout text on every row.
        holder.testTitleTv.setText(mList.get(position).KJName);
        // Loading is asynchronous; when PicUrl cannot be loaded, default_img_vertical is shown
        // instead.
        bitmapUtils.display(holder.testImgIv, mList.get(position).PicUrl);
        return convertView;
    }
    
    /**
     * Child views of one test row, reused through the row's tag.
     */
    public static class CellHolder implements Serializable
    {
        TextView testTitleTv;
        TextView testQuantityTv;
        TextView testTimeTv;
        TextView testScoreTv;
        ImageView testImgIv;
    }
}
