/*
 * Base fragment activity that builds the same shared title bar from fixed view ids: each public
 * initTitleBar overload fixes some options and forwards to one private method that finds the title
 * views and sets each side's visibility, image or text, and click listener. initTitleBar must run
 * after a layout with those ids is set. It also supplies a progress dialog, created once and
 * reused, that touching outside never cancels, and a failure handler that toasts the given error
 * message and closes the dialog.
 */
package com.soldano.taco.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.taco.mvvm.BaseFragmentActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.AnimationUtil;
import com.soldano.taco.utils.CommonUtil;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.CustomProgressDialog;

/**
 * 框架内fragmetnactivity，供其他fragmentactivity实现，通过该类封装一下，大家都使用同一套逻辑
 * 
 * 
 */
public abstract class CommonBaseFragmentActivity extends BaseFragmentActivity {
	public Context context;
	/**
	 * 左边按钮
	 */
	private LinearLayout leftLayout;
	/**
	 * Assigned only inside initTitleBar, so null until it has run.
	 */
	private ImageView leftImage;
	private TextView leftText;
	/**
	 * 中间标题
	 */
	private TextView titleText;
	/**
	 * 右边按钮
	 */
	private LinearLayout rightLayout;
	/**
	 * Private here, so subclasses change the right button only through the initTitleBar overloads.
	 */
	private ImageView rightImage;
	private TextView rightText;

	/**
	 * 默认的左侧按钮事件，关闭输入法和返回上一个Activity
	 */
	protected View.OnClickListener defaultLeftClickListener = new View.OnClickListener() {

		// Pass defaultLeftClickListener as the left listener to close the keyboard and then go
		// back.
		@Override
		public void onClick(View v) {
			CommonUtil.KeyBoardCancel(CommonBaseFragmentActivity.this);// 取消键盘
			CommonBaseFragmentActivity.this.onBackPressed();
		}
	};

	/**
	 * 初始化标题栏内容,有左侧按钮，中间标题，无右侧按钮，左侧按钮上面显示返回箭头图片
	 * @param titleResId
	 *            标题资源Id
	 * @param leftButtonClickListener 左侧按钮监听器
	 */
	protected void initTitleBar(int titleResId,
								View.OnClickListener leftButtonClickListener) {
		// Resolves the string resource, then shows the arrow image on the left with no right
		// button.
		String title = this.getResources().getString(titleResId);
		initTitleBar(title, true, false, leftButtonClickListener, null,
				R.drawable.arrow_left, -1, null, null);
	}

	/**
	 * 初始化标题栏内容,有左侧按钮，中间标题，无右侧按钮，左侧按钮上面显示返回箭头图片
	 * @param titleStr
	 *            标题
	 * @param leftButtonClickListener 左侧按钮监听器
	 */
	protected void initTitleBar(String titleStr,
								View.OnClickListener leftButtonClickListener) {
		// -1 and the null strings leave the right side unset; hasRightButton false hides it
		// anyway.
		initTitleBar(titleStr, true, false, leftButtonClickListener, null,
				R.drawable.arrow_left, -1, null, null);
	}
	
	/**
	 * 初始化标题栏内容,有左侧按钮，中间标题，有右侧按钮
	 * 
	 * @param titleResId
	 *            标题资源Id
	 * @param leftButtonClickListener
	 *            左侧按钮监听器
	 * @param rightButtonClickListener
	 *            右侧按钮监听器
	 * @param rightStrRes 右侧按钮字符串资源Id
	 */
	protected void initTitleBar(int titleResId,
								View.OnClickListener leftButtonClickListener,
								View.OnClickListener rightButtonClickListener, int rightStrRes) {
		String title = this.getResources().getString(titleResId);
		// Both ids must be valid string resources; Resources.getString throws for an unknown id.
		String rightStr = this.getResources().getString(rightStrRes);
		// The right side shows text because -1 fails the image test, which needs an id greater
		// than 0.
		initTitleBar(title, true, true, leftButtonClickListener,
				rightButtonClickListener, R.drawable.arrow_left, -1, null,
				rightStr);
	}
	
	/**
	 * 初始化标题栏内容,有左侧按钮，中间标题，有右侧按钮
	 * 
	 * @param title
	 *            标题
	 * @param leftButtonClickListener
	 *            左侧按钮监听器
	 * @param rightButtonClickListener
	 *            右侧按钮监听器
	 * @param leftImageRes
	 *            左侧按钮图片的资源id，小于等于0时不显示图片
	 * @param rightImageRes
	 *            右侧按钮图片的资源id，小于等于0时不显示图片
	 */
	protected void initTitleBar(String title,
								View.OnClickListener leftButtonClickListener,
								View.OnClickListener rightButtonClickListener, int leftImageRes,
								int rightImageRes) {
		// No strings are passed, so a side whose image id is 0 or less shows neither image nor
		// text and keeps its layout visibility.
		initTitleBar(title, true, true, leftButtonClickListener,
				rightButtonClickListener, leftImageRes, rightImageRes, null, null);
	}

	/**
	 * 初始化标题栏内容
	 * 
	 * @param title
	 *            标题字符串
	 * @param hasLeftButton 是否有左侧按钮
	 * @param hasRightButton
	 *            是否有右侧按钮
	 * @param leftButtonClickListener
	 *            左侧按钮监听器
	 * @param rightButtonClickListener
	 *            右侧按钮监听器
	 * @param leftImageRes
	 *            左侧按钮图片的资源id，小于等于0时不显示图片
	 * @param rightImageRes
	 *            右侧按钮图片的资源id，小于等于0时不显示图片
	 * @param leftString 左侧按钮显示的字符
	 * @param rightString  右侧按钮显示的字符
	 */
	private void initTitleBar(String title, boolean hasLeftButton,
							  boolean hasRightButton, View.OnClickListener leftButtonClickListener,
							  View.OnClickListener rightButtonClickListener, int leftImageRes,
							  int rightImageRes, String leftString, String rightString) {
		// Views are looked up on every call, so a second call reconfigures the same views; a null
		// listener leaves any earlier listener in place.
		leftLayout = (LinearLayout) this
				.findViewById(R.id.common_activity_title_left_ll);
		leftImage = (ImageView) this
				.findViewById(R.id.common_activity_title_left_iv);
		leftText = (TextView) this
				.findViewById(R.id.common_activity_title_left_tv);
		titleText = (TextView) this
				.findViewById(R.id.common_activity_title_middle_tv);
		rightLayout = (LinearLayout) this
				.findViewById(R.id.common_activity_title_right_ll);
		rightImage = (ImageView) this
				.findViewById(R.id.common_activity_title_right_iv);
		rightText = (TextView) this
				.findViewById(R.id.common_activity_title_right_tv);
		// 初始化左侧按钮
		if (hasLeftButton) {
			leftLayout.setVisibility(View.VISIBLE);
			// An image wins over text: with leftImageRes greater than 0 the text is hidden even if
			// leftString is given.
			if (leftImageRes > 0) {
				leftText.setVisibility(View.GONE);
				leftImage.setVisibility(View.VISIBLE);
				leftImage.setImageResource(leftImageRes);
			}else if(leftString!=null){
				leftText.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftText.setText(leftString);
			}
			// The same listener goes on the layout and both children, so a tap anywhere on the
			// button triggers it.
			if (leftButtonClickListener != null) {
				leftLayout.setOnClickListener(leftButtonClickListener);
				leftImage.setOnClickListener(leftButtonClickListener);
				leftText.setOnClickListener(leftButtonClickListener);
			}
		} else {
			rightLayout.setVisibility(View.INVISIBLE);
		}
		// 初始化右侧按钮
		if (hasRightButton) {
			rightLayout.setVisibility(View.VISIBLE);
			// As on the left, an image id greater than 0 takes priority over rightString.
			if (rightImageRes > 0) {
				rightText.setVisibility(View.GONE);
				rightImage.setVisibility(View.VISIBLE);
				rightImage.setImageResource(rightImageRes);
			}else if(rightString!=null){
				rightText.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
				rightText.setText(rightString);
			}
			if (rightButtonClickListener != null) {
				rightLayout.setOnClickListener(rightButtonClickListener);
				rightImage.setOnClickListener(rightButtonClickListener);
				rightText.setOnClickListener(rightButtonClickListener);
			}
		} else {
			// INVISIBLE rather than GONE keeps the right slot's space in the layout.
			rightLayout.setVisibility(View.INVISIBLE);
		}
		// 初始化标题
		titleText.setText(title == null ? "" : title);
	}

	
	/**
	 * 开启进度条，加载框不可通过点击外部取消
	 * @param hasCancle 未使用
	 */
	@Override
	public void startProgressDialog(boolean hasCancle) {
		// Created once per activity and reused on later calls.
		if (progressDialog == null) {
			CustomProgressDialog.Builder customBuilder =new CustomProgressDialog.Builder(this);
			progressDialog = customBuilder.create();
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// The rotation is started before every show, including when an existing dialog is reused.
		ImageView loding_bg=(ImageView) progressDialog.findViewById(R.id.loding_bg);
		AnimationUtil.startRotateAnimation(loding_bg);
		progressDialog.show();
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		// Every error code is treated the same way: errorMsg is shown as given, then the dialog is
		// closed.
		ToastUtils.show(this, errorMsg);
		dismissProgress();
	}
}
