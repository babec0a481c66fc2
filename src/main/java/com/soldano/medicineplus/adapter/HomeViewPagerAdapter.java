/*
 * Makes a pager loop without end over a short list of views. It reports a huge page count and maps
 * each position onto the list with a modulo, so pages share View objects instead of getting their
 * own.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * 首页广告轮播Adapter（无限循环）
 */
public class HomeViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<View> mViews;

	public HomeViewPagerAdapter(Context context, List<View> views) {
		mContext = context;
		mViews = views;
	}

	@Override
	public int getCount() {
		// 足够大，实现无限循环
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Position 7 with three views gives index 1, so pages 1, 4 and 7 all show the same View
		// object.
		View view = mViews.get(position % mViews.size());
		// 广告少时同一个View会用于多个位置，先从原父容器移除
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除：该View可能正被另一个位置使用，下次instantiateItem时会重新挂载
		// 重新布局，让仍在使用的View摆到它现在所在的位置（跳转滚动结束后当前广告即可显示）
		container.requestLayout();
	}

}
