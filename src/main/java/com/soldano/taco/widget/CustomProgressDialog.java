/*
 * Provides a dialog whose content is an inflated progress layout, built through the nested Builder
 * with the R.style.Dialog theme. Builder.create adds the layout at wrap-content size but does not
 * show the dialog, so callers must call show on the result.
 */
package com.soldano.taco.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.soldano.medicineplus.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 从布局创建
	 */
	public static class Builder {
		private Activity activity;
		public ImageView loding_bg;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Each call creates a new dialog. The layout is inflated without a parent, so the explicit
		 * wrap-content params passed to addContentView decide its size.
		 */
		public CustomProgressDialog create() {
			// 创建Dialog
			final CustomProgressDialog dialog = new CustomProgressDialog(activity, R.style.Dialog);
			// 拿到Dialog的布局
			View layout = LayoutInflater.from(activity).inflate(R.layout.common_custom_progress_dialog, null);
			// 添加布局进Dialog加载
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			return dialog;
		}

		/**
		 * 图片进行旋转特效
		 * 
		 * @param view
		 */
		@SuppressWarnings("unused")
		private void startRotateAnimation(View view) {
			// 旋转特效
			RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, // 0与360表示正向旋转一周，360,0为反向
					Animation.RELATIVE_TO_SELF, 0.5F, // 确定x轴坐标
					Animation.RELATIVE_TO_SELF, 0.5F);// 确定y轴坐标
			// With 0 to 360 degrees over 3000 ms, infinite repeats and a linear interpolator, the
			// view turns one full revolution every three seconds at constant speed about its own
			// centre.
			rotateAnimation.setDuration(3000);
			rotateAnimation.setRepeatCount(Animation.INFINITE);// 旋转的次数
			LinearInterpolator lin = new LinearInterpolator();
			rotateAnimation.setInterpolator(lin);
			view.startAnimation(rotateAnimation);
		}
	}
}
