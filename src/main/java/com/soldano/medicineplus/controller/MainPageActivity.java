/*
 * Hosts five tab fragments (home, news, training, my study, user center) and shows one at a time
 * by hiding all the others. Tab changes send that tab's network tasks, and the tabs that need a
 * login send the user to LoginActivity instead. Task answers and failures come back through
 * refreshData and requestFailedHandle, which pass them to the matching fragment along with the
 * shared view model. On resume it logs in again from saved credentials and loads the home pictures
 * until they have arrived. A static reference lets other screens reach the live main page.
 */
package com.soldano.medicineplus.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.fragment.HomeFragment;
import com.soldano.medicineplus.fragment.MyStudyFragment;
import com.soldano.medicineplus.fragment.NewsFragment;
import com.soldano.medicineplus.fragment.TrainFragment;
import com.soldano.medicineplus.fragment.UserCenterFragment;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseFragmentActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainPageActivity extends CommonBaseFragmentActivity implements
		View.OnClickListener {
	private RadioButton homeRb, newsRb, trainRb, myStudyRb, userCenterRb;
	private RadioGroup mainPageRg;
	private ImageView leftTitleIv;
	/**
	 * Fixed slots by index: 0 home, 1 news, 2 training, 3 my study, 4 user center. rgCheckPos uses
	 * the same numbering.
	 */
	private Fragment[] mFragments;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Index of the last tab that was shown, used to restore it when a tab needing a login is
	 * refused.
	 */
	private int rgCheckPos;
	/**
	 * Each flag is cleared when its tab's first answer arrives, so that request is not sent again.
	 * isMyStudyFirstRequest is set but not read here, and my study reloads on every visit.
	 */
	private boolean isHomeFirstRequset, isNewsFirstRequest,
			isTrainFirstRequest, isUserCenterFirseRequest,
			isMyStudyFirstRequest;
	private MainPageViewModel presentModel;

	public static Activity mainPageActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		// Reaching this screen marks the app as no longer on its first run.
		UserCenter.getInstance().setIsFirstTime(false);
		mainPageActivity = this;
		rgCheckPos = 0;
		isHomeFirstRequset = true;
		isNewsFirstRequest = true;
		isTrainFirstRequest = true;
		isUserCenterFirseRequest = true;
		isMyStudyFirstRequest = true;
		initViews();
		initFragments();
	}

	private void initViews() {
		initTitleBar("首页", this, this, 0, 0);
		leftTitleIv = (ImageView) findViewById(R.id.common_activity_title_left_iv);
		leftTitleIv.setVisibility(View.INVISIBLE);
		mainPageRg = (RadioGroup) findViewById(R.id.main_page_rg);
		homeRb = (RadioButton) findViewById(R.id.tab_home_rb);
		newsRb = (RadioButton) findViewById(R.id.tab_news_rb);
		trainRb = (RadioButton) findViewById(R.id.tab_train_rb);
		myStudyRb = (RadioButton) findViewById(R.id.tab_my_study_rb);
		userCenterRb = (RadioButton) findViewById(R.id.tab_user_center_rb);
	}

	private void initFragments() {
		mFragments = new Fragment[5];
		fragmentManager = getSupportFragmentManager();
		mFragments[0] = fragmentManager.findFragmentById(R.id.fragment_home);
		mFragments[1] = fragmentManager.findFragmentById(R.id.fragment_news);
		mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_train);
		mFragments[3] = fragmentManager.findFragmentById(R.id.fragment_my_study);
		mFragments[4] = fragmentManager
				.findFragmentById(R.id.fragment_user_center);
		// Hiding all five first means only the fragment shown next is visible, whatever state the
		// layout left them in.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2])
				.hide(mFragments[3]).hide(mFragments[4]);
		fragmentTransaction.show(mFragments[0]).commit();
		homeRb.setChecked(true);

		mainPageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A fresh transaction is built for every tab change because a committed
				// transaction cannot be reused.
				fragmentTransaction = fragmentManager.beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).hide(mFragments[3])
						.hide(mFragments[4]);
				switch (checkedId) {
				case R.id.tab_home_rb:
					rgCheckPos = 0;
					fragmentTransaction.show(mFragments[0]).commit();
					initTitleBar("首页", MainPageActivity.this,
							MainPageActivity.this, 0, 0);
					break;
				case R.id.tab_news_rb:
					rgCheckPos = 1;
					fragmentTransaction.show(mFragments[1]).commit();
					initTitleBar("新闻动态", MainPageActivity.this,
							MainPageActivity.this, 0, 0);
					if (isNewsFirstRequest) {
						doRequestGetNews(MedicinePlusConst.NEWS_TYPE_POLITICS_READ);
					}
					break;
				case R.id.tab_train_rb:
					rgCheckPos = 2;
					fragmentTransaction.show(mFragments[2]).commit();
					initTitleBar("医+培训", MainPageActivity.this,
							MainPageActivity.this, 0, 0);
					if (isTrainFirstRequest) {
						doRequestGetCoursePacket();
					}
					break;
				case R.id.tab_my_study_rb:
					User user1 = UserCenter.getInstance().getUser();
					// A missing user or an empty ItemID counts as logged out.
					if (user1 == null || user1.ItemID == null
							|| user1.ItemID.isEmpty()) {
						Route.route().nextController(MainPageActivity.this,
								LoginActivity.class.getName(),
								Route.WITHOUT_RESULTCODE);
						((RadioButton) mainPageRg.getChildAt(rgCheckPos))
								.setChecked(true);
					} else {
						fragmentTransaction.show(mFragments[3]).commit();
						initTitleBar("我的学习", MainPageActivity.this,
								MainPageActivity.this, 0, 0);
						doRequestGetBuyCoursePacket();
					}
					break;
				case R.id.tab_user_center_rb:
					User user = UserCenter.getInstance().getUser();
					if (user == null || user.ItemID == null
							|| user.ItemID.isEmpty()) {
						Route.route().nextController(MainPageActivity.this,
								LoginActivity.class.getName(),
								Route.WITHOUT_RESULTCODE);
						((RadioButton) mainPageRg.getChildAt(rgCheckPos))
								.setChecked(true);
					} else {
						fragmentTransaction.show(mFragments[4]).commit();
						initTitleBar("用户中心", MainPageActivity.this,
								MainPageActivity.this, 0, 0);
						// Profile info is fetched once, while the account data is fetched on every
						// visit to this tab.
						if (isUserCenterFirseRequest) {
							doRquestSearchUserInfo();
						}
						doRquestGetAccountVirtual();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// Only news, training and user info failures reach a fragment. Other tasks end with the
		// base class handling alone.
		if (token.method.equals("getNews")) {
			((NewsFragment) mFragments[1]).requestFailedHandle(token,
					errorCode, errorMsg);
		} else if (token.method.equals("getCoursePacket")) {
			((TrainFragment) mFragments[2]).requestFailedHandle(token,
					errorCode, errorMsg);
		} else if (token.method.equals("searchUserInfo")) {
			((UserCenterFragment) mFragments[4]).requestFailedHandle(token,
					errorCode, errorMsg);
		}
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (MainPageViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// Each answer is routed by task name to the fragment at its slot, and the first-request
		// flag for that tab is cleared.
		if (token.method.equals("getNews")) {
			isNewsFirstRequest = false;
			((NewsFragment) mFragments[1]).refreshData(token, presentModel);
		} else if (token.method.equals("getCoursePacket")) {
			isTrainFirstRequest = false;
			((TrainFragment) mFragments[2]).refreshData(token, presentModel);
		} else if (token.method.equals("searchUserInfo")) {
			isUserCenterFirseRequest = false;
			((UserCenterFragment) mFragments[4]).refreshData(token,
					presentModel);
		} else if (token.method.equals("getBuyCoursePacket")) {
			isMyStudyFirstRequest = false;
			((MyStudyFragment) mFragments[3]).refreshData(token, presentModel);
		} else if (token.method.equals("getPictures")) {
			isHomeFirstRequset = false;
			((HomeFragment) mFragments[0]).refreshData(token, presentModel);
		} else if (token.method.equals("doLogin")) {
			String userID = presentModel.itemID;
			User user = UserCenter.getInstance().getUser();
			if (user == null || user.ItemID == null || user.ItemID.isEmpty()) {
				UserCenter.getInstance().setUser(new User());
				UserCenter.getInstance().getUser().ItemID = userID;
			} else {
				user.ItemID = userID;
			}
		} else if (token.method.equals("getAccountVirtual")) {
			((UserCenterFragment) mFragments[4]).refreshData(token,
					presentModel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_title_right_iv:
			User user = UserCenter.getInstance().getUser();
			// The cart is opened only for a logged-in user, and others are sent to the login
			// screen.
			if (user == null || user.ItemID == null || user.ItemID.isEmpty()) {
				Route.route().nextController(this, LoginActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			} else {
				Route.route().nextController(this, ShoppingTrolleyActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Repeats on every resume until a "getPictures" answer arrives, so a failed load is tried
		// again.
		if (isHomeFirstRequset) {
			doRequsetLogin();
			doRequestGetPictures();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finished main page lets go of the static reference; one only recreated by the system
		// keeps it until its new instance sets it in onCreate, so logging out can still finish it.
		if (isFinishing() && mainPageActivity == this) {
			mainPageActivity = null;
		}
	}

	/******************* request interface ****************/
	private void doRequsetLogin() {
		// Sends nothing unless both an account and a password are saved.
		String username = UserCenter.getInstance().getUserAccout();
		String passowrd = UserCenter.getInstance().getUserPassword();
		if (username == null || passowrd == null ||
				username.isEmpty() || passowrd.isEmpty()) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("A", username);
		params.put("S", passowrd);
		doTask("doLogin", params);
	}

	/**
	 * Expects a logged-in user: UserCenter's user must be non-null here.
	 */
	private void doRquestGetAccountVirtual() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		doTask("getAccountVirtual", params);
	}

	private void doRquestSearchUserInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ItemID", UserCenter.getInstance().getUser().ItemID);
		doTask("searchUserInfo", params);
	}

	private void doRequestGetCoursePacket() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The tab preload always asks for the first page of 20.
		params.put("PageSize", "20");
		params.put("PageIndex", "1");
		doTask("getCoursePacket", params);
	}

	private void doRequestGetNews(String newsType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("NewsType", newsType);
		params.put("PageSize", "20");
		params.put("PageIndex", "1");
		doTask("getNews", params);
	}

	private void doRequestGetPictures() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PType", "1012");
		doTask("getPictures", params);
	}

	private void doRequestGetBuyCoursePacket() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("PageSize", "100");
		params.put("PageIndex", "1");
		// Asks for up to 100 rows in one page.
		doTask("getBuyCoursePacket", params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Request code 1 is passed on to the user center fragment, and code 2 reloads the
			// account data.
			Fragment f = mFragments[4];
			f.onActivityResult(requestCode, resultCode, data);
			break;
		case 2:
			doRquestGetAccountVirtual();
			break;
		default:
			break;
		}
	}

	/**
	 * Same signature as the failure calls this activity passes on to its fragments.
	 */
	public interface RequestFailedHandleListener {
		public void requestFailedHandle(TaskToken token, int errorCode,
				String errorMsg);
	}

	public interface RefreshDataListener {
		/**
		 * Carries the answered task together with the shared view model the fragment reads its
		 * data from.
		 */
		public void refreshData(TaskToken token, MainPageViewModel presentModel);
	}
}
