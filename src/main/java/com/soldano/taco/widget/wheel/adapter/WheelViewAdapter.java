package com.soldano.taco.widget.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮数据适配器
 */
public interface WheelViewAdapter {

	/**
	 * 项的个数
	 */
	int getItemsCount();

	/**
	 * 取得某一项的视图
	 * @param index 项的位置
	 * @param convertView 可复用的视图，可能为 null
	 * @param parent 父视图，可能为 null
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
