/*
 * Shows the about screen: a title bar with the default back action and a label with the installed
 * app's version name, read from the package manager when the screen is created.
 */
package com.soldano.medicineplus.controller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.taco.base.CommonBaseActivity;

/**
 * 功能描述: 关于我们
 */
public class AboutUsActivity extends CommonBaseActivity {

	
	private TextView versionTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	/**
	 * 描述: 初始化控件 <br/>
	 */
	private void initView() {
		initTitleBar(R.string.title_about_us, defaultLeftClickListener);
		versionTv = (TextView) findViewById(R.id.about_us_version_label_tv);
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionTv.setText("当前版本号" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
