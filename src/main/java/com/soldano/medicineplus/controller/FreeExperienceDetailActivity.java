/*
 * Shows the title, introduction and picture of one FreeExperience handed over by the list screen.
 * Tapping the picture starts VideoPlayerActivity with the item's AppCoursePath. The item is read
 * in initViews from the "FreeExperience" extra, and its fields are used immediately, so the screen
 * depends on that extra being present. This screen sends no request of its own.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.FreeExperienceDetailViewModel;
import com.soldano.medicineplus.networkservice.model.FreeExperience;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

/**
 * (Route)课程视频体验详情
 * 
 * 
 */
public class FreeExperienceDetailActivity extends CommonBaseActivity implements View.OnClickListener {
	
	private FreeExperienceDetailViewModel presentModel;

	private TextView freeExperienceDetailTitleTv;
	private TextView freeExperienceDetailContentTv;
	private ImageView freeExperienceDetailVv;
	private ImageView rightTitleIv;
	
	private BitmapUtils bitmapUtils;
	private FreeExperience freeExperience;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_experience_detail);
		bitmapUtils = new BitmapUtils(this);
		// Uses default_img_big when the picture fails to load.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
		initViews();
	}
	
	private void initViews() {
		initTitleBar("", defaultLeftClickListener);
		rightTitleIv = (ImageView) findViewById(R.id.common_activity_title_right_iv);
		rightTitleIv.setOnClickListener(this);
		freeExperienceDetailTitleTv = (TextView) findViewById(R.id.free_experience_detail_title_tv);
		freeExperienceDetailContentTv = (TextView) findViewById(R.id.free_experience_detail_content_tv);
		freeExperienceDetailVv = (ImageView) findViewById(R.id.free_experience_detail_vv);
		freeExperienceDetailVv.setOnClickListener(this);
		// This extra is written by FreeExperienceActivity.onItemClick; its fields are dereferenced
		// on the next lines.
		freeExperience = (FreeExperience) getIntent().getSerializableExtra(
				"FreeExperience");
		freeExperienceDetailTitleTv.setText(freeExperience.KJName);
		freeExperienceDetailContentTv.setText(freeExperience.Introduction);
		// The same image view also acts as the play trigger, handled in onClick.
		bitmapUtils.display(freeExperienceDetailVv, freeExperience.PicUrl);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}
	
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (FreeExperienceDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("doRegister")) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.free_experience_detail_vv:
			// Passes the video path under the key "url" and starts the player directly with
			// startActivity rather than through Route.
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("url", freeExperience.AppCoursePath);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
