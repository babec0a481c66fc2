/*
 * Builds wheel item views that show text supplied by subclasses. getItem reuses a given
 * convertView, or else inflates itemResourceId or builds a default TextView. It then writes
 * getItemText into the TextView found by itemTextResourceId, or into the root view itself.
 */
package com.soldano.taco.widget.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器基类：子类给出每一项的文字；可指定项布局及其中的 TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	// 项布局，0 表示直接创建 TextView
	protected int itemResourceId;
	// 项布局中显示文字的 TextView，0 表示布局本身就是 TextView
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 某一项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null without calling getItemText.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// WheelView passes a null parent, so the inflated root gets no layout params from a
			// parent; the check below supplies them.
			convertView = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false) : newTextView();
			if (convertView.getLayoutParams() == null) {
				// 复用时 TextView.setText 会读取布局参数，没有父视图时须自带
				convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// With a layout id but no text id, the whole layout is cast to TextView, so the root of
		// such a layout must be a TextView.
		TextView textView = itemTextResourceId != 0 ? (TextView) convertView.findViewById(itemTextResourceId) : (TextView) convertView;
		textView.setText(getItemText(index));
		return convertView;
	}

	/**
	 * 默认的项视图：居中的单行文字
	 */
	private TextView newTextView() {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// 项视图不挂在窗口上绘制，单行模式的文字滚不进可见区，故只限一行
		textView.setMaxLines(1);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		// 8 dp is converted to pixels with the screen density and applied on all four sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}
}
