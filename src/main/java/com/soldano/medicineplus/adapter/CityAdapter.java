/*
 * Feeds a wheel picker from a fixed string array. The constructor passes layout_city and the
 * city_name text view to the base adapter, and this class reports the array length and the text at
 * each index.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;

import com.soldano.medicineplus.R;
import com.soldano.taco.widget.wheel.adapter.AbstractWheelTextAdapter;

//滚轮选择器的文字Adapter，项布局为 layout_city
public class CityAdapter extends AbstractWheelTextAdapter {

	private String[] items;

	public CityAdapter(Context context, String[] items) {
		super(context, R.layout.layout_city, R.id.city_name);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
