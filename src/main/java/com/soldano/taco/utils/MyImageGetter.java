/*
 * Supplies drawables for img tags while Html parses news text. getDrawable returns a level-list
 * placeholder at once and starts one thread per image. That thread downloads and decodes the
 * bytes, then posts to the main looper. There, showBitmap swaps in the bitmap and sets the
 * TextView's text again so the new size is laid out. If the download fails or the bytes do not
 * decode, the placeholder stays.
 */
package com.soldano.taco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.soldano.medicineplus.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新闻正文中的图片：先返回占位图，后台下载完成后替换并刷新 TextView
 */
public class MyImageGetter implements Html.ImageGetter {

	private static final String TAG = "MyImageGetter";

	private Context context;
	private TextView textView;

	/**
	 * @param newsId 新闻ID（图片不做缓存，未使用）
	 */
	public MyImageGetter(Context context, TextView textView, String newsId) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(final String source) {
		// 级别 0 为占位图，级别 1 为下载后的图片
		final LevelListDrawable holder = new LevelListDrawable();
		Drawable empty = context.getResources().getDrawable(R.drawable.default_img_big);
		holder.addLevel(0, 0, empty);
		// The level-list has no size of its own, so bounds are set here; the image span in the
		// text is sized from them.
		holder.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(source);
				if (bitmap == null) {
					return;
				}
				// Views may only be changed on the main thread, so the swap is posted there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showBitmap(holder, bitmap);
					}
				});
			}
		}).start();
		return holder;
	}

	/**
	 * 下载并解码图片，失败返回 null
	 */
	private Bitmap loadBitmap(String source) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
			try {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				is.close();
				byte[] data = bytes.toByteArray();
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "图片加载失败: " + source + " " + e);
			return null;
		}
	}

	/**
	 * 按 TextView 宽度缩放后换入占位图，并重新设置文字以刷新
	 */
	private void showBitmap(LevelListDrawable holder, Bitmap bitmap) {
		int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		// Before the TextView is laid out its width is 0, so the bitmap then keeps its own width.
		if (width <= 0) {
			width = bitmap.getWidth();
		}
		// The height keeps the aspect ratio at the new width: an 800×600 bitmap shown 400 wide
		// gets height 300. The long cast keeps the product from overflowing int.
		int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
		holder.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
		holder.setLevel(1);
		holder.setBounds(0, 0, width, height);
		// Setting the same text again makes the TextView measure its spans anew and pick up the
		// new bounds.
		textView.setText(textView.getText());
	}
}
