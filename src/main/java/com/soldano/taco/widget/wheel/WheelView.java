/*
 * A vertical picker whose float position, counted in items, drives both drawing and the selected
 * index. Touch moves shift position directly. On release, a Scroller fling runs in pixels, and
 * computeScroll converts its offset back to position on each frame, then starts a short snap onto
 * the current item. updateCurrentItem rounds and clamps position and tells listeners whenever the
 * index changes. itemHeight comes from onMeasure; while it is zero, touches are ignored and no
 * items are drawn.
 */
package com.soldano.taco.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.soldano.medicineplus.R;
import com.soldano.taco.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：上下拖动或快速滑动选择，停止后对齐到最近的一项
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	// 非当前项的透明度
	private static final int DIM_ALPHA = 0x66;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	// 滚动位置，以项为单位（当前项 = 四舍五入）
	private float position = 0;
	private int itemHeight = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	// 绘制用的复用视图
	private final List<View> itemViews = new ArrayList<View>();

	private Drawable bgDrawable;
	private Drawable valDrawable;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	/**
	 * True between down and up. computeScroll skips the snap while it is set, so the wheel does
	 * not pull against the finger.
	 */
	private boolean dragging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		bgDrawable = getResources().getDrawable(R.drawable.wheel_bg);
		valDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.viewAdapter = adapter;
		// Cached views belong to the old adapter, so they are dropped before the new adapter
		// supplies fresh ones.
		itemViews.clear();
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// Stopping any fling first keeps computeScroll from overwriting the new position. Because
		// position is then exact, no snap follows.
		scroller.forceFinished(true);
		position = index;
		updateCurrentItem();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 按滚动位置更新当前项，改变时通知监听
	 */
	private void updateCurrentItem() {
		int count = getItemsCount();
		// With 5 items, position 2.6 rounds to 3 and 4.4 rounds to 4. With no items the result is
		// 0, but the count check below skips it.
		int index = Math.max(0, Math.min(count - 1, Math.round(position)));
		if (count > 0 && index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	/**
	 * 取得第 index 项的视图，按所在的可见行复用
	 */
	private View getItemView(int slot, int index) {
		// Padding the list with nulls means the first use of a slot hands the adapter a null
		// convertView, so the adapter creates the view.
		while (itemViews.size() <= slot) {
			itemViews.add(null);
		}
		View view = viewAdapter.getItem(index, itemViews.get(slot), null);
		itemViews.set(slot, view);
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int height = 0;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getItemsCount(); i++) {
			// Every item is measured through slot 0 with no constraint to find the widest and
			// tallest. When there are no items, a 36 dp row is assumed.
			View view = getItemView(0, i);
			view.measure(unspecified, unspecified);
			maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
			height = Math.max(height, view.getMeasuredHeight());
		}
		itemHeight = height > 0 ? height : (int) (36 * getResources().getDisplayMetrics().density);
		int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);
		int count = getItemsCount();
		if (count > 0 && itemHeight > 0) {
			int contentWidth = width - getPaddingLeft() - getPaddingRight();
			int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
			// One extra row on each side covers rows that are partly scrolled into view: with 5
			// visible items, rows currentItem-3 to currentItem+3 are drawn.
			int half = visibleItems / 2 + 1;
			int first = Math.max(0, currentItem - half);
			int last = Math.min(count - 1, currentItem + half);
			for (int i = first; i <= last; i++) {
				View view = getItemView(i - first, i);
				// Item views have no parent here, so they are measured and laid out by hand before
				// drawing.
				view.measure(widthSpec, heightSpec);
				view.layout(0, 0, contentWidth, itemHeight);
				// Item i is centred at height/2 + (i - position) × itemHeight. With height 200,
				// itemHeight 40 and position 2.0, item 3 starts at 120.
				float top = height / 2f + (i - position) * itemHeight - itemHeight / 2f;
				int save = i == currentItem ? canvas.save()
						: canvas.saveLayerAlpha(0, 0, width, height, DIM_ALPHA);
				canvas.translate(getPaddingLeft(), top);
				view.draw(canvas);
				canvas.restoreToCount(save);
			}
		}
		// 中间的选中条
		valDrawable.setBounds(0, (height - itemHeight) / 2, width, (height + itemHeight) / 2);
		valDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Moving the finger up raises position: a 20-pixel move with itemHeight 40 adds 0.5,
			// and clamp keeps the result between the first and last items.
			position = clamp(position + (lastY - y) / itemHeight);
			lastY = y;
			updateCurrentItem();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// 快速滑动，结束后在 computeScroll 中对齐
			scroller.fling(0, Math.round(position * itemHeight), 0, -velocity, 0, 0, 0, (getItemsCount() - 1) * itemHeight);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			position = clamp((float) scroller.getCurrY() / itemHeight);
			updateCurrentItem();
			invalidate();
		} else if (!dragging && itemHeight > 0 && position != currentItem) {
			// 停止后对齐到当前项
			int from = Math.round(position * itemHeight);
			// The snap ends on an exact multiple of itemHeight, so position then equals
			// currentItem and no further snap starts.
			scroller.startScroll(0, from, 0, currentItem * itemHeight - from, 200);
			invalidate();
		}
	}

	private float clamp(float pos) {
		return Math.max(0, Math.min(getItemsCount() - 1, pos));
	}
}
