/*
 * Shows short toasts. The text overload skips null or empty text, while the resource overload
 * shows whatever the id resolves to.
 */
package com.soldano.taco.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastUtils {

	/**
	 * 显示提示，文字为空时不显示
	 */
	public static void show(Context context, String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
