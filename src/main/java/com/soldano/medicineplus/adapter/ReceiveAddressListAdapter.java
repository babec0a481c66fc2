/*
 * Lists delivery addresses, one row per Address, and marks the default one. Rows are inflated once
 * and their child views are cached in a CellHolder tag. Each getView call then sets the check
 * mark, the location icon and the three texts, so a recycled row carries nothing over from its
 * previous position.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.Address;

import java.io.Serializable;
import java.util.List;

public class ReceiveAddressListAdapter extends BaseAdapter
{
    private List<Address> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    
    public ReceiveAddressListAdapter(Context context, List<Address> list)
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
            convertView = mInflater.inflate(R.layout.item_receive_address_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.mobile = (TextView) convertView.findViewById(R.id.mobile_tv);
            holder.address = (TextView) convertView.findViewById(R.id.address_tv);
            holder.addressLocationIv = (ImageView) convertView.findViewById(R.id.address_location_iv);
            holder.adressCheckedIv = (ImageView)convertView.findViewById(R.id.receive_address_checked_iv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CellHolder) convertView.getTag();
        }
        // Only IsDefault equal to 1 counts as default; 0, 2 or any other value gets the unmarked
        // look. Both branches set both views, which a reused row needs so it drops the previous
        // row's state.
        if(mList.get(position).IsDefault==1)
        {
            holder.adressCheckedIv.setVisibility(View.VISIBLE);
            holder.addressLocationIv.setImageResource(R.drawable.address_location);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
            // between default and other addresses.
            holder.adressCheckedIv.setVisibility(View.INVISIBLE);
            holder.addressLocationIv.setImageResource(R.drawable.address_location_black);
        }
        // Name and mobile get a fixed label in front; the address text is shown as it is.
        holder.name.setText("姓名："+mList.get(position).Consignee);
        holder.mobile.setText("手机号："+mList.get(position).Mobile);
        holder.address.setText(mList.get(position).ReceivingAddress);
        return convertView;
    }
    
    public static class CellHolder implements Serializable
    {
        TextView name;
        TextView mobile;
        TextView address;
        ImageView addressLocationIv;
        ImageView adressCheckedIv;
    }
}
