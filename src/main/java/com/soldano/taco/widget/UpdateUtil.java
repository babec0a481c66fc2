/*
 * Downloads an APK update on a worker thread, reports progress in a status-bar notification and
 * opens the package installer once the file is complete. initUpdateUtil must run first to set the
 * activity and notification manager, and setDrawabledIconId supplies the icon. downloadApkFile
 * shows the notification and starts a thread that calls downloadAPK, which streams the file
 * through httpRequestDownload and calls downloadProgress per chunk. The result is posted to
 * downloadHandler, which ends with finishedDownloadApk. isApkDownloading is true from
 * showNotification until finishedDownloadApk. alertDialog returns null here, so
 * setVersionUpdateDialog stores a dialog only when a subclass overrides it.
 */
package com.soldano.taco.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.soldano.taco.networkaccessor.NetworkResponse;
import com.soldano.taco.networkservice.Field_Method_Parameter_Annotation;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.utils.LogUtil;
import com.soldano.taco.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint( { "HandlerLeak", "DefaultLocale" })
public class UpdateUtil {

	private int drawabledIconId;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Activity mainActivity;
	private AlertDialog versionUpdateDialog;
	private Boolean isApkDownloading = false;
	public  static UpdateUtil update;
	private File mfile;
	private int lastProgress;
	
	/**
	 * 验证没通过,该方法可由子类重写
	 */
	public void validationVersionFailed(String errDesc) {
		ToastUtils.show(getActivity(), errDesc);
	}
	public Handler downloadHandler = null;

	public UpdateUtil() {
		// Created without a Looper argument, the Handler belongs to the thread that constructs
		// this object. Constructing it on the main thread makes handleMessage, and so the
		// notification, toast and install calls, run on the UI thread.
		downloadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// msg.what carries the ServiceResponse return code. 200 with a File continues to
				// install; any other code, such as downloadAPK's 90001, shows its description as a
				// toast and marks the download failed.
				case 200:
					ServiceResponse<?> response = (ServiceResponse<?>) msg.obj;
					if (response.getResponse() != null) {
						finishedDownloadApk((File) response.getResponse());
					}
					break;
				default:
					ServiceResponse<?> errorResp = (ServiceResponse<?>) msg.obj;
					if (errorResp.getReturnDesc() != null) {
						validationVersionFailed(errorResp.getReturnDesc());
					}
					finishedDownloadApk(null);
					break;
				}

			}
		};
	}

	public void setDrawabledIconId(int drawId) {
		this.drawabledIconId = drawId;
	}

	public Activity getActivity() {
		return mainActivity;
	}

	public void initUpdateUtil(Activity act) {
		this.mainActivity = act;
		mNotificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public Boolean isUpdating() {
		return isApkDownloading;
	}

	public void setIsUpdating(Boolean updating) {
		isApkDownloading = updating;
	}

	public AlertDialog getVersionUpdateDialog() {
		return versionUpdateDialog;
	}

	public void setFile(File file) {
		this.mfile = file;
	}

	/**
	 * 设置版本更新提示框
	 * @param title
	 * @param confirmString
	 * @param secondString
	 * @param context
	 */
	public void setVersionUpdateDialog(String title, String confirmString, String secondString, Activity context) {
		versionUpdateDialog = alertDialog(title, confirmString, secondString, context);
	}

	private void install(Context ctx) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The intent points at mfile, so setFile must run first. FLAG_ACTIVITY_NEW_TASK allows
			// starting from a non-activity Context, and any exception only shows a failure toast.
			intent.setDataAndType(Uri.fromFile(mfile), "application/vnd.android.package-archive");
			ctx.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show(ctx, "安装更新包失败");
		}
	}

	/**
	 * 展示通知栏
	 */
	public void showNotification() {
		isApkDownloading = true;
		lastProgress = 0;
		// Notification id 0 is shared by progress, completion and failure, so each replaces the
		// single entry. Resetting lastProgress restarts the percent threshold for the new
		// download.
		mNotification = new Notification(drawabledIconId, "下载更新包", System.currentTimeMillis());
		mNotification.setLatestEventInfo(mainActivity, "更新", "正在下载更新..." + 1 + "%", makeMoodIntent(drawabledIconId));
		mNotificationManager.notify(0, mNotification);
	}

	private PendingIntent makeMoodIntent(int moodId) {
		PendingIntent contentIntent = PendingIntent.getActivity(mainActivity, 0, new Intent(mainActivity, mainActivity.getClass()).putExtra("moodimg", moodId), PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}

	public AlertDialog getVersionUpdateAlertDialog() {
		return versionUpdateDialog;
	}

	public void finishedDownloadApk(File file) {
		// mNotification is created in showNotification, so a download must have started through it
		// first. On success the installer is launched and then notification 0 is cancelled; on
		// failure the failure text stays visible.
		isApkDownloading = false;
		if (file != null) {
			setFile(file);
			mNotification.setLatestEventInfo(mainActivity, "更新", "下载更新包完成。", makeMoodIntent(drawabledIconId));
			mNotificationManager.notify(0, mNotification);
			install(mainActivity);
			mNotificationManager.cancel(0);
		} else {
			mNotification.setLatestEventInfo(mainActivity, "更新", "下载更新包失败", makeMoodIntent(drawabledIconId));
			mNotificationManager.notify(0, mNotification);
		}
	}

	/**
	 * 更新进度显示
	 * @param progress
	 */
	@SuppressLint("DefaultLocale") 
	public void downloadProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		}
		
		// Progress is clamped to 0..1 and turned into a whole percent, and the notification
		// refreshes only when that percent exceeds lastProgress by more than one point. From 0, a
		// value of 0.015 gives 1 and is skipped, while 0.025 gives 2, updates the text and sets
		// lastProgress to 2. This runs on the download thread, once per chunk.
		int pro = (int) (100 * (progress > 1 ? 1 : progress));
		if ((pro-lastProgress)>1) {
			lastProgress = pro;
			String str = String.format("正在下载更新...%d%%", pro);
			mNotification.setLatestEventInfo(mainActivity, "更新", str, makeMoodIntent(drawabledIconId));
			mNotificationManager.notify(0, mNotification);
		}
	}
	
	/**
	 * 版本更新对话框，子类可重写
	 * @param title
	 * @param confirmString
	 * @param secondString
	 * @param context
	 * @return
	 */
	public AlertDialog alertDialog(String title, String confirmString, String secondString, Activity context) {
		return null;
	}

	public Handler getHandler() {
		return downloadHandler;
	}
	public void downloadApkFile(final String url,final Context context){
		showNotification();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServiceResponse<?> response = UpdateUtil.downloadAPK(url, UpdateUtil.this, context);
				Message message = new Message();
				message.what = response.getReturnCode();
				message.obj = response;
				getHandler().sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * 获取更新存放路径
	 * @param context
	 * @return
	 */
	public static String getUpdatePath(Context context){
		// The fixed name under the app's internal files directory means each download overwrites
		// the previous update file.
		String savePath = "/update.apk";
		String path = context.getFilesDir().getAbsolutePath() + savePath;
		return path;
	}

	/**
	 * 下载更新包
	 * @param urlString
	 * @param updateUtil
	 * @param context
	 * @return
	 */
	@Field_Method_Parameter_Annotation(args = { "urlString", "updateUtil", "context" })
	public  static ServiceResponse<File> downloadAPK(final String urlString, UpdateUtil updateUtil, Context context){
		
		File file = null;
		String path =  getUpdatePath(context);
		ServiceResponse<File> response = new ServiceResponse<File>();
		NetworkResponse networkResponse = UpdateUtil.httpRequestDownload(path,urlString,updateUtil);
		if (networkResponse.getStatusCode() == 200) {
			response.setReturnCode(200);		
			// Mode 644 adds read permission for other users, so the installer, running as a
			// different app, can open a file in this app's private directory. A failing chmod is
			// only logged.
			String command = "chmod 644 " + path;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
			file = new File(path);
			response.setResponse(file);
		} else {
			response.setReturnDesc("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			response.setReturnCode(90001);
		}
		return response;

	}
	/**
	 * 执行Http下载网络请求
	 * @param filePath
	 * @param urlString
	 * @param updateUtil
	 * @return
	 */
	public static NetworkResponse httpRequestDownload(String filePath, String urlString,UpdateUtil updateUtil) {
		URL url;
		NetworkResponse resultResponse = new NetworkResponse();
		LogUtil.e("jdoe", "Download URL:" + urlString);
		try {
			url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);

			int total = conn.getContentLength();
			int progress = 0;

			// The file is copied in 64-byte chunks, and each chunk reports the bytes read so far
			// divided by the Content-Length.
			byte[] buffer = new byte[64];
			while (true) {
				int len = bis.read(buffer);
				if (len == -1) {
					break;
				}
				fos.write(buffer, 0, len);
				progress += len;
				if(updateUtil!=null){
					updateUtil.downloadProgress((float)progress / (float)total);
				}
			}

			bis.close();
			fos.close();
			is.close();
			conn.disconnect();
			// Success requires the byte count to equal the Content-Length: with a length of 1000,
			// exactly 1000 bytes gives status 200. Otherwise, and on an IOException or a malformed
			// URL, the response is returned as constructed, without setWithData.
			if (progress == total) {
				resultResponse.setWithData(null, 200, null);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultResponse;

	}
}
