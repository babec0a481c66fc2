/*
 * Shows recharge records, one row per Recharge, with card number, amount and creation time. Row
 * views are inflated once and kept in a CellHolder tag, and getView writes the texts again for
 * every position.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.Recharge;
import com.soldano.taco.utils.DateParse;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoListAdapter extends BaseAdapter
{
    private List<Recharge> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    
    public RechargeInfoListAdapter(Context context, List<Recharge> list)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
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
            convertView = mInflater.inflate(R.layout.item_recharge_info_list, null);
            holder.cardClassifyTv = (TextView) convertView.findViewById(R.id.card_classify_tv);
            holder.cardDateTv = (TextView) convertView.findViewById(R.id.card_date_tv);
            holder.cardCodeTv = (TextView) convertView.findViewById(R.id.card_code_tv);
            holder.cardPriceTv = (TextView) convertView.findViewById(R.id.card_price_tv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CellHolder) convertView.getTag();
        }
        // The category text view is not written here, so every row shows the text its layout gives
        // it.
        holder.cardCodeTv.setText("卡号:" + mList.get(position).CarID);
        // The amount is joined to the currency sign in its plain string form, with no formatting.
        holder.cardPriceTv.setText("￥" + mList.get(position).Amount);
        String createTime = mList.get(position).CreateTime;
        // The first six and last seven characters of CreateTime are dropped before
        // DateParse.timeParse: a 26-character value passes characters 6 through 18, and fewer than
        // 13 characters makes substring throw.
        holder.cardDateTv.setText(DateParse.timeParse(createTime.substring(6, createTime.length() - 7)));
        return convertView;
    }
    
    public static class CellHolder implements Serializable
    {
        TextView cardClassifyTv;
        TextView cardDateTv;
        TextView cardCodeTv;
        TextView cardPriceTv;
    }
}
