// 替代友盟统计（该库不在任何仓库中）：只记录日志，不上报
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the Umeng library, which uses these calls to track sessions, this stub only logs the
 * context's class name.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
