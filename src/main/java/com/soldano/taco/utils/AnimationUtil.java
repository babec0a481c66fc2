/*
 * Spins a view in place forever, one full turn every 3000 ms about its own centre. The linear
 * interpolator keeps the speed even at each repeat, and a null view is ignored.
 */
package com.soldano.taco.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

	/**
	 * 绕中心匀速无限旋转
	 */
	public static void startRotateAnimation(View view) {
		if (view == null) {
			return;
		}
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotateAnimation);
	}
}
