/*
 * "My study" tab of the main page, listing the course packets the user has bought. When the host
 * activity delivers the "getBuyCoursePacket" result, it tallies the book, test and video
 * courseware in each packet into that packet's counters and binds the packets to the list. Tapping
 * a row opens the course screen with that packet's details and name. A null result shows a toast
 * instead.
 */
package com.soldano.medicineplus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.adapter.MyStudyListAdapter;
import com.soldano.medicineplus.controller.CourseActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.networkservice.model.CourseDetail;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class MyStudyFragment extends Fragment implements View.OnClickListener,
		MainPageActivity.RefreshDataListener,AdapterView.OnItemClickListener {

	private MainPageActivity activity;
	private ListView myStudyLv;
	private List<String> myStudyList;
	private MyStudyListAdapter myStudyListAdapter;
	/**
	 * Kept after a refresh so onItemClick can map a row position back to its packet and course
	 * details.
	 */
	private CoursePacketResult coursePacketResult;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be MainPageActivity, or this cast throws ClassCastException.
		activity = (MainPageActivity) getActivity();
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		// Looked up through the activity, which needs the fragment's layout to be attached
		// already, so this runs in onActivityCreated.
		myStudyLv = (ListView) getActivity().findViewById(R.id.my_study_lv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_study, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void refreshData(TaskToken token,MainPageViewModel presentModel) {
		// Reacts only to the purchased-packets refresh; other token methods are ignored.
		if (token.method.equals("getBuyCoursePacket")) {
			coursePacketResult = presentModel.buyCoursePacketResult;
			if (coursePacketResult!=null) {
				// count book, test and video courses of each packet by their type code
				for (int i = 0; i < coursePacketResult.ListKJB.size(); i++) {
					// For example, details typed book, video, book leave the packet with BookSize
					// increased by 2 and VideoSize by 1; types matching none of the three
					// constants are not counted.
					for (int j = 0; j < coursePacketResult.ListKJB.get(i).ListDetails.size(); j++) {
						if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType.
								equals(MedicinePlusConst.COURSE_WARE_TYPE_BOOK)) {
							coursePacketResult.ListKJB.get(i).BookSize ++;
						}else if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType.
								equals(MedicinePlusConst.COURSE_WARE_TYPE_TEST)) {
							coursePacketResult.ListKJB.get(i).TestSize ++;
						}else if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType.
								equals(MedicinePlusConst.COURSE_WARE_TYPE_VIDEO)) {
							coursePacketResult.ListKJB.get(i).VideoSize ++;
						}
					}
				}
				// The adapter receives the packet list with the counters just updated, and row
				// positions match indexes in ListKJB.
				myStudyListAdapter = new MyStudyListAdapter(getActivity(),
						coursePacketResult.ListKJB);
				myStudyLv.setAdapter(myStudyListAdapter);
				// The click listener is set only once data is bound, so rows cannot be tapped
				// before a result arrives.
				myStudyLv.setOnItemClickListener(this);
			}else {
				ToastUtils.show(getActivity(), "您还没有购买的课程");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The list position is used directly as the index into ListKJB, which holds because the
		// adapter was built from that same list.
		List<CourseDetail> courseList = coursePacketResult.ListKJB.get(position)
				.ListDetails;
		Intent intent = new Intent(getActivity(), CourseActivity.class);
		// The detail list is cast to Serializable so it can travel as an intent extra; the
		// receiving screen reads it back under the key "courseList".
		intent.putExtra("courseList", (Serializable) courseList);
		intent.putExtra("courseName", coursePacketResult.ListKJB.get(position).KJBName);
		Route.route().nextControllerWithIntent(getActivity(),
				CourseActivity.class.getName(), Route.WITHOUT_RESULTCODE,
				intent);
	}

}
