/*
 * Supplies wheel items from a fixed array. The count is the array's length, and each row shows its
 * element's toString in the default text view.
 */
package com.soldano.taco.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器，项的文字为元素的 toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
