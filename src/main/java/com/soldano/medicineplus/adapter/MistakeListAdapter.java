/*
 * Lists mistake questions, showing each question's type label and text in a row built from
 * item_mistake_list. Rows are recycled: a newly inflated row gets a CellHolder stored as its tag,
 * and a reused row gets that holder back, so findViewById runs once per row view.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * 错题列表Adapter
 */
public class MistakeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<ExamQuestion> mList;

	/**
	 * 直接持有调用方的列表，列表变化后调用notifyDataSetChanged即可
	 */
	public MistakeListAdapter(Context context, List<ExamQuestion> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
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
		// The row id is just the position, so an id follows the slot, not the question, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder cellHolder;
		if (convertView == null) {
			cellHolder = new CellHolder();
			// With a null root the row is inflated without being attached to the parent; the list
			// attaches it itself.
			convertView = mInflater.inflate(R.layout.item_mistake_list, null);
			cellHolder.testClassifyTv = (TextView) convertView.findViewById(R.id.test_classify_tv);
			cellHolder.testTitleTv = (TextView) convertView.findViewById(R.id.test_title_tv);
			convertView.setTag(cellHolder);
		} else {
			cellHolder = (CellHolder) convertView.getTag();
		}
		ExamQuestion question = mList.get(position);
		cellHolder.testClassifyTv.setText(getTypeLabel(question.ItemType));
		cellHolder.testTitleTv.setText(question.Question);
		return convertView;
	}

	/**
	 * 题型：1~5 对应 A1、A2、A3、A4、B1
	 */
	private String getTypeLabel(String itemType) {
		// Putting the literal first means a null ItemType falls through to the empty label instead
		// of throwing. Any other code, such as "6", also yields an empty string.
		if ("1".equals(itemType)) {
			return "A1型题";
		} else if ("2".equals(itemType)) {
			return "A2型题";
		} else if ("3".equals(itemType)) {
			return "A3型题";
		} else if ("4".equals(itemType)) {
			return "A4型题";
		} else if ("5".equals(itemType)) {
			return "B1型题";
		}
		return "";
	}

	/**
	 * Keeps the two text views of one row so a recycled row skips the view lookups.
	 */
	public static class CellHolder implements Serializable {

		TextView testClassifyTv;
		TextView testTitleTv;
	}
}
