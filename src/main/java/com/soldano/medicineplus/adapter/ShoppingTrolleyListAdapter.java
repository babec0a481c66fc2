/*
 * Shows the shopping cart, one row per CoursePacket, with a check box, picture, name, price and
 * content counts. Selection is kept in a static map from position to Boolean rather than in the
 * rows, so it survives view recycling and other classes can reach it through getIsSelected and
 * setIsSelected. Each constructor call replaces that map with a new one holding false for
 * positions 0 to size - 1, so building a second adapter also resets the selection the first one
 * reads. getView copies the stored flag into the check box and refills every other field.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.CoursePacket;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShoppingTrolleyListAdapter extends BaseAdapter
{
    private List<CoursePacket> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private BitmapUtils bitmapUtils;
    /**
     * Static, so all instances share one map and it outlives any of them. Keys are list positions,
     * not item ids, so removing an item changes which item each later key stands for.
     */
    private static HashMap<Integer, Boolean> isSelected;
    
    public ShoppingTrolleyListAdapter(Context context, List<CoursePacket> list)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        // The map must exist before initSelected fills it.
        isSelected = new HashMap<Integer, Boolean>();
        initSelected();
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_small);
    }
    
    private void initSelected()
    {
        // Puts one false entry per current item; an empty list leaves the map empty.
        for (int i = 0; i < mList.size(); i++)
        {
            getIsSelected().put(i, false);
        }
    }
    
    public static HashMap<Integer, Boolean> getIsSelected()
    {
        return isSelected;
    }
    
    /**
     * Replacing the map affects every adapter at once; the new map must hold a value for each
     * position getView will be asked to draw.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected)
    {
        ShoppingTrolleyListAdapter.isSelected = isSelected;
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
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CellHolder holder = null;
        
        if (convertView == null)
        {
            holder = new CellHolder();
            convertView = mInflater.inflate(R.layout.item_shopping_trolley_list, null);
            holder.orderCourseImg = (ImageView) convertView.findViewById(R.id.order_course_img_iv);
            holder.orderCourseTitelTv = (TextView) convertView
                    .findViewById(R.id.order_course_title_tv);
            holder.orderCourseVideoQuantityTv = (TextView) convertView
                    .findViewById(R.id.order_course_video_quantity_tv);
            holder.orderCourseTestQuantityTv = (TextView) convertView
                    .findViewById(R.id.order_course_test_quantity_tv);
            holder.orderCourseBookQuantityTv = (TextView) convertView
                    .findViewById(R.id.order_course_book_quantity_tv);
            holder.orderCoursePrice = (TextView) convertView
                    .findViewById(R.id.order_course_price_tv);
            holder.orderCb =(CheckBox)convertView
                    .findViewById(R.id.order_cb);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CellHolder) convertView.getTag();
        }
        // The Boolean is unboxed here, so a position with no entry, for example an item added
        // after construction, throws a NullPointerException.
        holder.orderCb.setChecked(getIsSelected().get(position));
        bitmapUtils.display(holder.orderCourseImg, mList.get(position).APPPicUrl);
        holder.orderCourseTitelTv.setText(mList.get(position).KJBName);
        // The price is the currency sign followed by Amount in its plain string form.
        holder.orderCoursePrice.setText("￥" + mList.get(position).Amount);
        
        // A negative BookSize shows none of the three counts.
        if (mList.get(position).BookSize >= 0)
        {
            holder.orderCourseBookQuantityTv.setText("指南书：" + mList.get(position).BookSize + "本");
            holder.orderCourseTestQuantityTv.setText("模拟试卷：" + mList.get(position).TestSize + "套");
            holder.orderCourseVideoQuantityTv.setText("视频课件：" + mList.get(position).VideoSize + "课时");
        }
        else
        {
            holder.orderCourseBookQuantityTv.setText("");
            holder.orderCourseTestQuantityTv.setText("");
            holder.orderCourseVideoQuantityTv.setText("");
        }
        return convertView;
    }
    
    /**
     * Child views of one cart row; orderCb is public, unlike the rest, so it can be reached from
     * outside the package through a row's tag.
     */
    public static class CellHolder implements Serializable
    {
        public CheckBox orderCb;
        ImageView orderCourseImg;
        TextView orderCourseTitelTv;
        TextView orderCourseVideoQuantityTv;
        TextView orderCourseTestQuantityTv;
        TextView orderCourseBookQuantityTv;
        TextView orderCoursePrice;
    }
}
