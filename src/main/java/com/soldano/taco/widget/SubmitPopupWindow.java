/*
 * Builds a popup showing a test result: the score, time, total question count and mistake count,
 * sized to wrap its content. It takes focus and closes on outside touches. When it is dismissed it
 * sets the host activity's window alpha back to 1, making the screen behind it fully opaque again.
 */
package com.soldano.taco.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldano.medicineplus.R;

public class SubmitPopupWindow extends PopupWindow {
	private TextView scoreTv;
	private TextView timeTv;
	private TextView totalTv;
	private TextView mistakeTv;
	private View view;
	public SubmitPopupWindow(final Activity context,int score,int time,int total,int mistake){
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popupwindow_submit_test, null);
		scoreTv = (TextView) view.findViewById(R.id.submit_score_tv);
		timeTv = (TextView) view.findViewById(R.id.submit_time_tv);
		totalTv = (TextView) view.findViewById(R.id.submit_total_tv);
		mistakeTv = (TextView) view.findViewById(R.id.submit_mistake_tv);
		// The ints are converted by string concatenation, so time appears as the raw number with
		// no unit or formatting.
		scoreTv.setText(score + "");
		timeTv.setText(time + "");
		totalTv.setText("共" + total + "题");
		mistakeTv.setText("错题数" + mistake);
		setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Outside touches and the back key dismiss the popup only when it has some background, on
		// older platform versions; the empty ColorDrawable set below is transparent.
		this.setOutsideTouchable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 关闭时恢复屏幕的背景透明度
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}

		});

	}
}
