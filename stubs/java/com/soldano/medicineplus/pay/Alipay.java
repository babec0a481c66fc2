// Stand-in for the Alipay payment SDK wrapper (the SDK is not available): it makes no network
// call and always answers "not paid", unless a test has called setPaidForTest(true).
package com.soldano.medicineplus.pay;

import android.app.Activity;

import com.soldano.taco.utils.ToastUtils;

/**
 * 支付宝支付（替身）：不联网，提示支付未完成，不回调payComplete
 */
public class Alipay {

	/**
	 * 支付完成回调
	 */
	public interface AlipayCallback {
		void payComplete();
	}

	// 仅测试使用：为true时pay()直接回调payComplete
	private static boolean paidForTest = false;

	private Activity mActivity;
	private AlipayCallback mCallback;

	public Alipay(Activity activity, AlipayCallback callback) {
		mActivity = activity;
		mCallback = callback;
	}

	/**
	 * 仅测试调用，应用本身不调用
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * 发起支付
	 * @param activity 当前界面
	 * @param orderNo 订单号
	 * @param amount 金额
	 */
	public void pay(Activity activity, String orderNo, String amount) {
		if (paidForTest) {
			mCallback.payComplete();
			return;
		}
		ToastUtils.show(activity, "支付未完成");
	}

}
