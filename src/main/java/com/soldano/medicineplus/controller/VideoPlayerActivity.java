/*
 * Plays the video at the "url" extra full screen in landscape. onCreate calls initBuilder,
 * initOption, initVideo and listner in that order. First a non-cancelable loading dialog is shown,
 * then the VideoView is wired to a MediaController and given the URI. Once the player is prepared,
 * playback starts and the dialog is dismissed, and the activity finishes when the video completes,
 * when playback fails or when the surface is destroyed. Three radio buttons seek to a quarter,
 * half or three quarters of the duration, and touch-downs on the video toggle the return icon and
 * option bar. progressDialog is shared by the dialog callbacks, the lifecycle methods and
 * mHandler1.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.VideoView;

import com.soldano.medicineplus.R;
import com.soldano.taco.mvvm.BaseActivity;
import com.soldano.taco.tasktool.TaskToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 视频播放Activity
 */
public class VideoPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback,View.OnClickListener,View.OnTouchListener {
	private VideoView videoView = null;
	private MediaController controller = null;				//视频播放控制器
	/**
	 * Flipped on every touch-down on the video in onTouch; it starts true because both overlays
	 * start visible.
	 */
	private boolean downFlag = true;						//控件当前是否显示
	private ProgressDialog progressDialog;						//加载滚动条
	private AlertDialog.Builder builder;
	private Context context;
	private ImageView returnIv = null;
	private LinearLayout choicePart = null;					//选择范围
	
	RadioButton firstRb;									//播放进度按百分比
	RadioButton secondRb;
	RadioButton thirdRb;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_video_play);
		context = this;
		initBuilder();
		initOption();
		initVideo();
		listner();
	}

	/**
	 * 初始化设置
	 */
	private void initBuilder() {

		// The Cancel button closes any loading dialog and then finishes the activity.
		builder = new AlertDialog.Builder(this).setTitle("温馨提示").setNegativeButton(
				"取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						finish();
					}
				});
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载缓冲中...");
		progressDialog.setCancelable(false);
		// Returning true for every key swallows all key presses while the dialog shows; back only
		// dismisses the dialog, it does not leave the activity.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				return true;
			}
		});
		// Showing a dialog for an activity that is already finishing is skipped.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * 初始化选择选项
	 */
	private void initOption(){
		choicePart = (LinearLayout) findViewById(R.id.choice_part);
		firstRb = (RadioButton) findViewById(R.id.first_rb);
		secondRb = (RadioButton) findViewById(R.id.second_rb);
		thirdRb = (RadioButton) findViewById(R.id.third_rb);
		returnIv = (ImageView) findViewById(R.id.iv_return);
		firstRb.setOnClickListener(this);
		secondRb.setOnClickListener(this);
		thirdRb.setOnClickListener(this);
		returnIv.setOnClickListener(this);
	}
	
	/**
	 * 初始化视频Holder
	 */
	private void initVideo() {
		videoView = (VideoView) findViewById(R.id.surface_view);
		try {
			Uri uri = Uri.parse(getIntent().getStringExtra("url"));
			videoView.setMediaController(new MediaController(this));
			// 创建MediaController对象
			controller = new MediaController(this);
			controller.setMediaPlayer(videoView);
			// 将VideoView和controller关联起来
			controller.setAnchorView(videoView);
			// 设置MediaController控制器
			videoView.setMediaController(controller);
			// Registering this callback is what lets surfaceDestroyed finish the activity when the
			// video surface goes away.
			videoView.getHolder().addCallback(this);
			videoView.requestFocus();
			videoView.setKeepScreenOn(true);
			// Preparation is asynchronous; onPrepared in listner starts playback and closes the
			// loading dialog later.
			videoView.setVideoURI(uri);
			videoView.requestFocus();
		} catch (Exception e) {
			// A failure here, for example a missing "url" extra, is only printed and the activity
			// is not finished.
			e.printStackTrace();
		}
	}
	
	/**
	 * 交互监听
	 */
	private void listner() {
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				progressDialog.dismiss();
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				finish();
			}
		});
		
		// 视频播放发生错误时返回的监听事件处理
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				Toast.makeText(VideoPlayerActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
				finish();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		
		videoView.setOnTouchListener(this);
	}
	
	@Override
	protected void onPause() {
		// Dismissing on pause keeps the dialog from outliving the activity's window.
		progressDialog.dismiss();// 释放所持有的progressDialog
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.destroyDrawingCache();
		}
		
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Leaving the screen destroys the surface, and playback is not resumed: the activity just
		// ends.
		finish();
	}
	
	@Override
	public void requestFailedHandle(TaskToken taskToken, int errCode, String errMsg) {
	}

	@Override
	public void startProgressDialog(boolean cancel) {
	}
	
	/**
	 * what 0 closes the dialog and finishes. what 1 polls every 200 ms until the video is playing
	 * with a position above 0, then closes the dialog. removeMessages before each resend keeps at
	 * most one poll queued.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				finish();
				break;
			case 1:
				if (videoView != null && videoView.isPlaying()) {
					if (!(videoView.getCurrentPosition() > 0)) {
						mHandler1.removeMessages(1);
						mHandler1.sendEmptyMessageDelayed(1, 200);
					} else {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				} else {
					mHandler1.removeMessages(1);
					mHandler1.sendEmptyMessageDelayed(1, 200);
				}
				break;
			default:
				break;
			}
		}
	};

	/**  @see android.view.View.OnClickListener#onClick(android.view.View)
	*/
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_return) {
			finish();
		}else{
			// Duration is in milliseconds and integer division rounds down: for 10 ms the targets
			// are 2, 5 and 6 (not 7.5). Before preparation VideoView reports -1, which each target
			// turns into 0.
			int time = videoView.getDuration();
			int currTime = videoView.getCurrentPosition();
			// Clearing all three first and then checking the tapped one leaves exactly one button
			// checked.
			firstRb.setChecked(false);
			secondRb.setChecked(false);
			thirdRb.setChecked(false);
			switch (v.getId()) {
			case R.id.first_rb:
				firstRb.setChecked(true);
				Toast.makeText(this, "当前播放进度为"+currTime+";将跳到四分之一的地方播放", Toast.LENGTH_SHORT).show();
				videoView.seekTo(time/4*1);
				break;
			case R.id.second_rb:
				secondRb.setChecked(true);
				Toast.makeText(this, "当前播放进度为"+currTime+";将跳到二分之一的地方播放", Toast.LENGTH_SHORT).show();
				videoView.seekTo(time/2);
				break;
			case R.id.third_rb:
				thirdRb.setChecked(true);
				Toast.makeText(this, "当前播放进度为"+currTime+";将跳到四分之三的地方播放", Toast.LENGTH_SHORT).show();
				videoView.seekTo(time/4*3);
				break;
			}
		}
	}

	/**  @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on views other than the video are ignored.
		if (v == videoView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (downFlag) {
					downFlag = false;
					returnIv.setVisibility(View.GONE);
					choicePart.setVisibility(View.GONE);
				} else {
					downFlag = true;
					returnIv.setVisibility(View.VISIBLE);
					choicePart.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		// Returning false lets the VideoView still handle the touch itself, such as showing its
		// MediaController.
		return false;
	}
}
