/*
 * Shows a video's detail screen: the title comes from the launching intent's "KJName" extra, and a
 * "getCourseWare" request keyed by "KJItemID" starts during setup. refreshData tells results apart
 * by the task's method name. For course ware it keeps the returned list and loads the first
 * entry's PicUrl into the image view. Tapping that image opens VideoPlayerActivity with the same
 * entry's AppCoursePath, and the title bar's right icon sends an "addCollection" request.
 * presentModel is assigned when the view model is bound and is read only inside refreshData.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.VideoDetailViewModel;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class VideoDetailActivity extends CommonBaseActivity implements View.OnClickListener{

	private VideoDetailViewModel presentModel;
	private BitmapUtils bitmapUtils;
	
	private ImageView videoDetailImgIv;
	private TextView videoDetailTitleTv;
	private TextView videoDetailDateTv;
	private TextView videoDetailSourceTv;
	private TextView videoDetailContentTv;
	
	private List<CourseWare> courseWareList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		bitmapUtils = new BitmapUtils(this);
		// Any image that fails to load through bitmapUtils shows this drawable instead, including
		// the course picture loaded in refreshData.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
		initViews();
	}

	private void initViews(){
		// Passing this as the right-side listener sends taps on the favorite icon to onClick under
		// common_activity_title_right_iv.
		initTitleBar("视频详情",defaultLeftClickListener,this,0,R.drawable.favorite);
		videoDetailImgIv = (ImageView)findViewById(R.id.video_detail_img_iv);
		videoDetailImgIv.setOnClickListener(this);
		videoDetailTitleTv = (TextView)findViewById(R.id.video_detail_title_tv);
		videoDetailDateTv = (TextView)findViewById(R.id.video_detail_date_tv);
		videoDetailSourceTv = (TextView)findViewById(R.id.video_detail_source_tv);
		videoDetailContentTv = (TextView)findViewById(R.id.video_detail_content_tv);
		
		videoDetailTitleTv.setText(getIntent().getStringExtra("KJName"));
		
		// courseWareList stays null until this request's result reaches refreshData, so image taps
		// before then open nothing.
		doRequestGetCourseWare(getIntent().getStringExtra("KJItemID"));
		
	}
	
	
	@Override
	public void requestFailedHandle(TaskToken taskToken, int errCode, String errMsg) {
		super.requestFailedHandle(taskToken, errCode, errMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// The cast requires the bound view model to be a VideoDetailViewModel; refreshData reads
		// courseWareList from it.
		presentModel = (VideoDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken taskToken) {
		super.refreshData(taskToken);
		// These names must match the strings passed to doTask in the request helpers below.
		if (taskToken.method.equals("addCollection")) {
			ToastUtils.show(this, "收藏成功！");
		}else if (taskToken.method.equals("getCourseWare")) {
			courseWareList = presentModel.courseWareList;
			// Only the first course ware is used; an empty or null list leaves the image at
			// whatever it showed before.
			if (courseWareList!=null && !courseWareList.isEmpty()) {
				bitmapUtils.display(videoDetailImgIv, courseWareList.get(0).PicUrl);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.video_detail_img_iv:
				// Same guard as refreshData: with no loaded course ware the tap does nothing.
				if (courseWareList!=null && !courseWareList.isEmpty()) {
					Intent intent = new Intent(this,VideoPlayerActivity.class);
					// VideoPlayerActivity reads this "url" extra and parses it as the video URI.
					intent.putExtra("url", courseWareList.get(0).AppCoursePath);
					startActivity(intent);
				}
				break;
			case R.id.common_activity_title_right_iv: // 收藏
				doRequestAddCollection();
				break;
			default:
				break;
		}
	}
	
	
	/*************************** Request ******************************/
	private void doRequestAddCollection(){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// Needs a logged-in user from UserCenter; the collected item is the same KJItemID used to
		// load the course ware.
		requestMap.put("UserID", UserCenter.getInstance().getUser().ItemID);
		requestMap.put("ProductType", MyFavoriteActivity.FAVORITE_TYPE_VIDEO);
		requestMap.put("ProductID", getIntent().getStringExtra("KJItemID"));
		requestMap.put("Remark", "");
		requestMap.put("SourcePlat", 2);
		doTask("addCollection",requestMap);
	}
	
	private void doRequestGetCourseWare(String courseCode){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// Appending "" turns the extra into a String, so a missing extra is sent as the text
		// "null".
		requestMap.put("CourseCode", courseCode+"");
		doTask("getCourseWare",requestMap);
	}
}
