// 替代 xUtils 的图片加载工具（该库不在任何仓库中）：只有应用调用的成员，真正下载并显示图片，
// 下载的图片存为应用外部缓存目录中的文件
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	// 所有实例共用的内存缓存，按 URL 存放
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后一次请求的 URL，列表复用视图时丢弃过时的结果
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private int loadFailedImage;
	// 磁盘缓存目录：外部缓存目录，不可用时用内部缓存目录
	private final File cacheDir;

	public BitmapUtils(Context context) {
		File dir = context.getExternalCacheDir();
		cacheDir = dir != null ? dir : context.getCacheDir();
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public void display(final ImageView imageView, final String url) {
		pending.put(imageView, url);
		final File file = url == null ? null : new File(cacheDir, md5(url));
		// 内存中的图片只在其缓存文件还在时使用，缓存被清除后重新下载
		Bitmap cached = file == null || !file.isFile() ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, file);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url != pending.get(imageView)) {
							return;
						}
						pending.remove(imageView);
						if (bitmap != null) {
							cache.put(url, bitmap);
							imageView.setImageBitmap(bitmap);
						} else if (loadFailedImage != 0) {
							imageView.setImageResource(loadFailedImage);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 读取缓存文件，没有时先下载到该文件，再解码；任何错误返回 null
	 */
	private static Bitmap load(String url, File file) {
		try {
			if (!file.isFile()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					InputStream is = conn.getInputStream();
					// 先写临时文件，下载完整后再改名，不留下残缺的缓存
					File part = File.createTempFile("download", ".part", file.getParentFile());
					OutputStream os = new FileOutputStream(part);
					byte[] buffer = new byte[8 * 1024];
					for (int n; (n = is.read(buffer)) > 0; ) {
						os.write(buffer, 0, n);
					}
					os.close();
					is.close();
					if (!part.renameTo(file)) {
						part.delete();
					}
				} finally {
					conn.disconnect();
				}
			}
			// 以流解码，不用 decodeFile：Robolectric 的 decodeFile 经 FileDescriptor 解码，在后台线程会使进程崩溃
			InputStream in = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "load failed: " + url + " " + e);
			return null;
		}
	}

	/**
	 * 按 URL 取缓存文件名
	 */
	private static String md5(String url) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
