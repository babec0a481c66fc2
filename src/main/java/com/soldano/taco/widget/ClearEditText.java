/*
 * An EditText that uses its right compound drawable as a clear button. Focus changes and text
 * changes both call updateClearIcon, which shows the icon only while the field is focused and has
 * text. onTouchEvent clears the text when a release lands on the icon, and that text change hides
 * the icon again.
 */
package com.soldano.taco.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.soldano.medicineplus.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passing editTextStyle rather than 0 keeps the platform's EditText look when the view is
		// inflated from a layout.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getResources().getDrawable(R.drawable.delete_selector);
		// setCompoundDrawables, unlike its intrinsic-bounds variant, draws with the drawable's own
		// bounds, so they must be set here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起位置落在右侧图标区域内则清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// The icon lies between the total right padding, which includes the drawable, and the
			// plain padding. With width 300, padding 10, a 40-pixel icon and no drawable padding,
			// x must fall between 250 and 290.
			if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 根据焦点和内容显示或隐藏清除图标
	 */
	private void updateClearIcon() {
		// 父类构造时会先调用 onTextChanged，此时图标尚未加载
		if (clearDrawable == null) {
			return;
		}
		boolean visible = isFocused() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = visible ? clearDrawable : null;
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
