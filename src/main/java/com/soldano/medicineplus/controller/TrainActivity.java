/*
 * Hosts the training screen, whose course list fragment is declared in the layout and receives the
 * getCoursePacket results and failures this activity forwards. The first page of course packets is
 * requested on each resume until one request succeeds. The title bar's right action opens login
 * when no user is present, and the shopping trolley otherwise.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.fragment.TrainFragment;
import com.soldano.medicineplus.model.TrainViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseFragmentActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;

import java.util.HashMap;

public class TrainActivity extends CommonBaseFragmentActivity {

	private TrainViewModel presentModel;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment mFragment;
	private User user;
	/**
	 * Stays true until a getCoursePacket result arrives, and while it is true each onResume
	 * requests again, so a failed load is retried when the screen returns.
	 */
	private boolean isTrainFirstRequest;

	public static final int TYPE_TRAIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);
		isTrainFirstRequest = true;
		initViews();
		initFragments();
	}

	private void initViews() {
		initTitleBar("医+培训", defaultLeftClickListener, rightTitleClickListener, 0, 0);
	}

	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		// The fragment comes from the layout by id, so it can be found once setContentView has
		// run.
		mFragment = fragmentManager.findFragmentById(R.id.fragment_train);
		// Writes activityType into this activity's own intent, where later getIntent readers can
		// see it.
		getIntent().putExtra("activityType", TYPE_TRAIN);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// Only course packet failures are forwarded, and other failures reach just the base
		// handler.
		if (token.method.equals("getCoursePacket")) {
			((TrainFragment) mFragment).requestFailedHandle(token, errorCode, errorMsg);
		}
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (TrainViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getCoursePacket")) {
			// Cleared on success so later resumes keep the loaded list instead of requesting
			// again.
			isTrainFirstRequest = false;
			((TrainFragment) mFragment).refreshData(token, presentModel);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isTrainFirstRequest) {
			doRequestGetCoursePacket();
		}
	}

	private View.OnClickListener rightTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// user is read at each tap, so a login made after this screen opened is seen here.
			user = UserCenter.getInstance().getUser();
			if (user == null) {
				Route.route().nextController(TrainActivity.this, LoginActivity.class.getName(),
						Route.WITHOUT_RESULTCODE);
			} else {
				Route.route().nextController(TrainActivity.this,
						ShoppingTrolleyActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			}
		}
	};

	private void doRequestGetCoursePacket() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Asks for page 1 with 20 items, both sent as strings.
		maps.put("PageSize", "20");
		maps.put("PageIndex", "1");
		doTask("getCoursePacket", maps);
	}
	
	public interface TrainActivityRefreshDataListener {
		public void refreshData(TaskToken token, TrainViewModel trainViewModel);
	}
}
