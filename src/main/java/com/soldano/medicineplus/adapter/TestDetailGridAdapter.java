/*
 * Fills a grid of question numbers, one cell per ExamQuestionStatus, with a text color that marks
 * each answer's status. getItem returns null, so callers work from the position alone; the cell at
 * position p is numbered p + 1. Cells are inflated against the grid parent without being attached,
 * which keeps the layout's size attributes, and both number and color are written again on every
 * call.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.ExamQuestionStatus;

import java.io.Serializable;
import java.util.List;

public class TestDetailGridAdapter extends BaseAdapter
{
    private List<ExamQuestionStatus> questionStatusList;
    private LayoutInflater mInflater;
    private Context mContext;
        
    public TestDetailGridAdapter(Context context, List<ExamQuestionStatus> questionStatusList)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questionStatusList = questionStatusList;
    }
    
    @Override
    public int getCount()
    {
        // One cell per status entry; an empty list gives an empty grid.
        return questionStatusList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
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
            convertView = mInflater.inflate(R.layout.item_test_no_list, parent, false);
            holder.testNoTv = (TextView) convertView.findViewById(R.id.test_no_tv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CellHolder) convertView.getTag();
        }
        // Numbers up to 9 get a leading zero and those up to 100 are shown plainly: position 4
        // shows 05, position 41 shows 42, and position 100 or later, number 101 and up, shows no
        // text.
        int positionInt = position + 1;
        if(positionInt<10)
        {
            holder.testNoTv.setText("0"+positionInt);
        }
        else if(positionInt<101)
        {
            holder.testNoTv.setText(positionInt+"");
        }
        else
        {
            holder.testNoTv.setText("");
        }
        
        // isRight 1 colors the number blue_01, 2 colors it red_01, and any other value uses
        // common_text; setting a color in every branch stops a reused cell from keeping an earlier
        // color.
        if(questionStatusList.get(position).isRight==1)
        {
            holder.testNoTv.setTextColor(mContext.getResources().getColor(R.color.blue_01));
        }
        else if(questionStatusList.get(position).isRight==2)
        {
            holder.testNoTv.setTextColor(mContext.getResources().getColor(R.color.red_01));
        }
        else
        {
            holder.testNoTv.setTextColor(mContext.getResources().getColor(R.color.common_text));
        }
        return convertView;
    }
    
    /**
     * Holds the number view of one cell so reused cells skip the lookup.
     */
    public static class CellHolder implements Serializable
    {
        TextView testNoTv;
    }
}
