/*
 * Starts activities by class name through one shared instance. Both public methods set the target
 * class on an Intent and start it, asking for a result only when requestCode differs from
 * WITHOUT_RESULTCODE.
 */
package com.soldano.taco.mvvm;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class Route {
	/** 不需要返回结果时使用的请求码 */
	public static final int WITHOUT_RESULTCODE = -1;

	private static final Route route = new Route();

	public static Route route() {
		return route;
	}

	/**
	 * 跳转到指定类名的页面
	 */
	public void nextController(Activity from, String activityClassName, int requestCode) {
		// setClassName with the caller as context resolves the name inside this app's package; a
		// name with no declared activity makes the start call throw ActivityNotFoundException.
		start(from, new Intent().setClassName(from, activityClassName), requestCode);
	}

	/**
	 * 带 Intent（保留其中的数据）跳转到指定类名的页面
	 */
	public void nextControllerWithIntent(Activity from, String activityClassName, int requestCode, Intent intent) {
		// Changes the caller's Intent in place, so its extras go along and any component set on it
		// earlier is replaced.
		intent.setClassName(from, activityClassName);
		start(from, intent, requestCode);
	}

	private void start(Activity from, Intent intent, int requestCode) {
		// Only -1 uses plain startActivity; any other code, including 0, asks for a result in
		// onActivityResult.
		if (requestCode == WITHOUT_RESULTCODE) {
			from.startActivity(intent);
		} else {
			from.startActivityForResult(intent, requestCode);
		}
	}
}
