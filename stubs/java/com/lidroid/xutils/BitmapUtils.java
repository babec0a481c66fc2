// 替代 xUtils 的图片加载工具（该库不在任何仓库中）：只有应用调用的成员，真正下载并显示图片
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public void display(final ImageView imageView, final String url) {
		pending.put(imageView, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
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
	 * 下载并解码，任何错误返回 null
	 */
	private static Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.d(TAG, "load failed: " + url + " " + e);
			return null;
		}
	}
}
