/*
 * Lists free trial courseware fetched with doTask("getFreeCoursewareList") and opens a detail
 * screen for the tapped item. onResume sends the request only while isFirstRequest is true.
 * refreshData clears that flag when the result arrives, then builds a FreeExperienceListAdapter
 * over the result's ListFreeKJ and installs the item click listener. Tapping an item routes to
 * FreeExperienceDetailActivity with the chosen FreeExperience as an extra. onResume and onPause
 * also report to MobclickAgent analytics.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.FreeExperienceListAdapter;
import com.soldano.medicineplus.model.FreeExperienceViewModel;
import com.soldano.medicineplus.networkservice.model.FreeExperience;
import com.soldano.medicineplus.networkservice.model.FreeExperienceResult;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * (Route)免费体验
 * 
 * 
 */
public class FreeExperienceActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {

	private FreeExperienceViewModel presentModel;
	
	private ListView freeExperienceLv;
	private FreeExperienceListAdapter freeExperienceListAdapter;
	
	private List<FreeExperience> freeExperienceList;
	private FreeExperienceResult experienceResult;
	
	/**
	 * True until the first list result arrives. While it stays true, every onResume sends the
	 * request again, so a failed request is retried when the user returns to the screen.
	 */
	private boolean isFirstRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_experience);
		isFirstRequest = true;
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_free_experience, defaultLeftClickListener);
		freeExperienceLv = (ListView) findViewById(R.id.free_experience_lv);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}
	
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (FreeExperienceViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getFreeCoursewareList")) {
			// The flag is cleared before the null check, so even a null result stops further
			// automatic requests.
			isFirstRequest = false;
			experienceResult = presentModel.experienceResult;
			// A null result leaves the list view with no adapter and no click listener.
			if (experienceResult == null) {
				return;
			}
			freeExperienceList = experienceResult.ListFreeKJ;
			freeExperienceListAdapter = new FreeExperienceListAdapter(this, freeExperienceList);
			freeExperienceLv.setAdapter(freeExperienceListAdapter);
			// The item listener is installed only after freeExperienceList is assigned, so
			// onItemClick can always index it.
			freeExperienceLv.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, FreeExperienceDetailActivity.class);
		// The position indexes the same list given to the adapter. The detail screen reads this
		// object back with getSerializableExtra under the same key.
		intent.putExtra("FreeExperience", freeExperienceList.get(position));
		Route.route().nextControllerWithIntent(this,
				FreeExperienceDetailActivity.class.getName(),
				Route.WITHOUT_RESULTCODE, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (isFirstRequest) {
			doRequestGetFreeCoursewareList();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void doRequestGetFreeCoursewareList(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Requests page 1 with a page size of 100, both sent as strings, and no further pages are
		// requested.
		params.put("PageSize", "100");
		params.put("PageIndex", "1");
		doTask("getFreeCoursewareList", params);
	}
}
