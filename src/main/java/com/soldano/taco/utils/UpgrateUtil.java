/*
 * Downloads an update package and reports progress in one notification. showNotification must run
 * first, on the UI thread, because it creates the builder that downloadApkFile and updateProgress
 * reuse. downloadApkFile then runs on a worker thread and streams the file through download. It
 * updates the same notification id throughout, and on success it opens the installer and removes
 * the notification.
 */
package com.soldano.taco.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.networkservice.model.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：通知栏显示下载进度，下载完成后打开安装界面
 */
public class UpgrateUtil {

	private static final String TAG = "UpgrateUtil";
	private static final String CHANNEL_ID = "update";
	private static final int NOTIFICATION_ID = 0;

	private Activity activity;
	private NotificationManager notificationManager;
	private Notification.Builder builder;
	/**
	 * Last percentage shown. showNotification resets it to 0, so each download notifies only when
	 * the whole-number percent rises.
	 */
	private int lastProgress;

	/**
	 * @param ctx 当前界面
	 * @param info 服务器返回的版本信息（下载地址由调用者传给 downloadApkFile）
	 */
	public UpgrateUtil(Activity ctx, VersionInfo info) {
		this.activity = ctx;
		notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 展示通知栏（UI 线程调用）
	 */
	public void showNotification() {
		// From API 26 a notification must name a channel, so the channel is created before the
		// builder. Low importance avoids a sound on every progress update.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
			builder = new Notification.Builder(activity, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(activity);
		}
		lastProgress = 0;
		builder.setSmallIcon(R.drawable.appicon)
				.setContentTitle("更新")
				.setContentText("正在下载更新...")
				.setProgress(100, 0, false)
				.setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * 下载更新包，在调用者的工作线程中同步执行，不操作界面
	 * @param url 更新包地址
	 */
	public void downloadApkFile(String url) throws Exception {
		File file = new File(activity.getFilesDir(), "update.apk");
		boolean finished;
		try {
			finished = download(url, file);
		} catch (IOException e) {
			Log.e(TAG, "下载更新包失败: " + e);
			finished = false;
		}
		// Clearing the ongoing flag lets the user dismiss the result notification, and a maximum
		// of zero removes the progress bar.
		builder.setOngoing(false).setProgress(0, 0, false);
		if (!finished) {
			builder.setContentText("下载更新包失败");
			notificationManager.notify(NOTIFICATION_ID, builder.build());
			return;
		}
		builder.setContentText("下载更新包完成。");
		notificationManager.notify(NOTIFICATION_ID, builder.build());
		// 安装程序需能读取该文件
		file.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type makes the system offer the package installer for this
		// file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
		notificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * 下载到文件，返回是否完整下载
	 */
	private boolean download(String urlString, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength returns -1 when the server sends no length, and no progress is
			// shown in that case.
			int total = conn.getContentLength();
			int progress = 0;
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					progress += len;
					if (total > 0) {
						// The 100L product keeps the arithmetic in long. In int it would overflow
						// once more than about 21 MB had been read.
						updateProgress(100L * progress / total);
					}
				}
			} finally {
				os.close();
				is.close();
			}
			// 长度未知时以读到结尾为准
			return total < 0 || progress == total;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 更新进度显示，每增加 1% 刷新一次
	 */
	private void updateProgress(long percent) {
		// Math.min caps the value at 100 if more bytes arrive than the declared length. For
		// example, with 2,000,000 bytes and 8,192-byte reads, each read adds about 0.4 percent, so
		// the notification refreshes every second or third read.
		int pro = (int) Math.min(100, percent);
		if (pro > lastProgress) {
			lastProgress = pro;
			builder.setContentText(String.format("正在下载更新...%d%%", pro)).setProgress(100, pro, false);
			notificationManager.notify(NOTIFICATION_ID, builder.build());
		}
	}
}
