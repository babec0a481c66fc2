/*
 * Sets up a transport-tracking screen: a title bar, TextViews for the carrier, tracking number,
 * status, ordered course and destination, the course image, and a container that receives five
 * rows inflated from layout_transport_detail_underway. None of these views get any text or image
 * set here. When the base class binds the view model, it is cast to WatchTransportViewModel and
 * kept in presentModel. refreshData passes each finished task to the base class and then checks
 * only for the "doRegister" method name.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.WatchTransportViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

public class WatchTransportActivity extends CommonBaseActivity {

	private WatchTransportViewModel presentModel;
	
	private TextView transportNameTv;
	private TextView transportNoTv;
	private TextView transportStatusTv;
	private TextView orderCourseTitleTv;
	private TextView orderCourseClassifyTv;
	private TextView orderCoursePriceTv;
	private TextView orderCourseIntroduceTv;
	private ImageView orderCourseImgIv;
	private LinearLayout transportDetailLl;
	private TextView transportDetailDestinationTv;
	private TextView transportDetailDestinationTimeTv;
	
	private View transportDetailUnderwayView;
	private TextView transportDetailUnderwayTv;
	private TextView transportDetailUnderwayTimeTv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_transport);
		initViews();
	}

	private void initViews(){
		// The title comes from the string resource, and the default left listener handles the back
		// arrow.
		initTitleBar(R.string.title_watch_transport, defaultLeftClickListener);
		
		transportNameTv = (TextView) findViewById(R.id.transport_name_tv);
		transportNoTv = (TextView) findViewById(R.id.transport_no_tv);
		transportStatusTv = (TextView) findViewById(R.id.transport_status_tv);
		orderCourseTitleTv = (TextView) findViewById(R.id.order_course_title_tv);
		orderCourseClassifyTv = (TextView) findViewById(R.id.order_course_classify_tv);
		orderCoursePriceTv = (TextView) findViewById(R.id.order_course_price_tv);
		orderCourseIntroduceTv = (TextView) findViewById(R.id.order_course_introduce_tv);
		transportDetailDestinationTv = (TextView) findViewById(R.id.transport_detail_destination_tv);
		transportDetailDestinationTimeTv = (TextView) findViewById(R.id.transport_detail_destination_time_tv);
		orderCourseImgIv = (ImageView) findViewById(R.id.order_course_img_iv);
		transportDetailLl = (LinearLayout) findViewById(R.id.watch_transport_detail_ll);

		// Exactly five rows are added. Each pass overwrites the three row fields, so afterwards
		// they refer only to the fifth row.
		for (int i = 0; i < 5; i++) {
			// The cast requires the row layout's root to be a LinearLayout. With a null parent its
			// root layout_* attributes are dropped, and addView supplies the container's default
			// layout parameters.
			transportDetailUnderwayView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_transport_detail_underway, null);
			transportDetailUnderwayTv = (TextView) transportDetailUnderwayView.findViewById(R.id.transport_detail_uderway_tv);
			transportDetailUnderwayTimeTv = (TextView) transportDetailUnderwayView.findViewById(R.id.transport_detail_underway_time_tv);
			transportDetailLl.addView(transportDetailUnderwayView);
		}
	}
	
	
	@Override
	public void requestFailedHandle(TaskToken taskToken, int errCode,
			String errMsg) {
		super.requestFailedHandle(taskToken, errCode, errMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// The cast requires the bound view model to be a WatchTransportViewModel.
		presentModel = (WatchTransportViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken taskToken) {
		super.refreshData(taskToken);

		if (taskToken.method.equals("doRegister")) {

		}
	}



}
