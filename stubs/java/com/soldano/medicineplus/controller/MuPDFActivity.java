// Stand-in for the MuPDF PDF reader (the renderer is not available): it shows the file's name,
// its size and whether it is a PDF, with no rendering, and the reader's favourite button.
package com.soldano.medicineplus.controller;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.MuPDFViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 功能描述: PDF阅读（替身）：显示文件名、大小，以及是否为PDF文件；可收藏该指南书
 */
public class MuPDFActivity extends CommonBaseActivity implements View.OnClickListener {

	private MuPDFViewModel presentModel;
	// 课件编号（收藏用）
	private String courseCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		courseCode = getIntent().getStringExtra("courseCode");
		Uri uri = getIntent().getData();
		String path = uri == null ? null : uri.getPath();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		ImageView favoriteIv = new ImageView(this);
		favoriteIv.setId(R.id.iv_favorite);
		favoriteIv.setImageResource(R.drawable.favorite);
		favoriteIv.setOnClickListener(this);
		layout.addView(favoriteIv);

		TextView nameTv = new TextView(this);
		TextView infoTv = new TextView(this);
		layout.addView(nameTv);
		layout.addView(infoTv);
		setContentView(layout);

		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			nameTv.setText("无法打开文件");
			infoTv.setText(path == null ? "" : path);
			return;
		}
		nameTv.setText("文件：" + file.getName());
		String type = isPdf(file) ? "PDF文档" : "不是PDF文件";
		infoTv.setText("大小：" + file.length() + " 字节，" + type);
	}

	/**
	 * 文件是否以"%PDF"开头
	 */
	private boolean isPdf(File file) {
		byte[] head = new byte[4];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < head.length) {
				int n = in.read(head, read, head.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return read == head.length && "%PDF".equals(new String(head, "US-ASCII"));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (MuPDFViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("addCollection")) {
			ToastUtils.show(this, "收藏成功！");
		}
	}

	@Override
	public void onClick(View v) {
		// 未登录时打开登录页
		User user = UserCenter.getInstance().getUser();
		if (user == null || user.ItemID == null || user.ItemID.isEmpty()) {
			Route.route().nextController(this, LoginActivity.class.getName(), Route.WITHOUT_RESULTCODE);
		} else if (v.getId() == R.id.iv_favorite) {
			doRequestAddCollection();
		}
	}

	/**
	 * 请求添加收藏：指南书（ProductType 3）
	 */
	private void doRequestAddCollection() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("ProductType", 3);
		params.put("ProductID", courseCode);
		params.put("Remark", "");
		params.put("SourcePlat", 2);
		doTask("addCollection", params);
	}

}
