/*
 * Small shared helpers for empty-string checks, hiding the soft keyboard and MD5 hashing of text.
 */
package com.soldano.taco.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.charset.Charset;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * 字符串非 null 且非空
	 */
	public static boolean notNull(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * 收起软键盘，没有获得焦点的控件时不处理
	 */
	public static void KeyBoardCancel(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * UTF-8 字符串的 MD5（32 位小写十六进制），null 按空串处理
	 */
	public static String MD5Encrypt(String s) {
		// Hashes the UTF-8 bytes, whereas MD5EncoderGB2312.encoding hashes the GB2312 bytes. The
		// two digests agree for ASCII text but differ for Chinese characters.
		return MD5EncoderGB2312.md5Hex((s == null ? "" : s).getBytes(Charset.forName("UTF-8")));
	}
}
