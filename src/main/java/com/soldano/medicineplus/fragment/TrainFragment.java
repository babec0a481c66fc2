/*
 * Shows a paged, pull-to-refresh list of course packets whose category, release-time window and
 * sort order are picked from three drop-down popups. Each popup option click records a position
 * index, resets paging to page 1 and calls doRequsetGetCoursePacket, which turns the three indices
 * into request parameters and hands the task to whichever host activity the fragment sits in. The
 * response comes back through one of the two refreshData overloads: page 1 replaces the list and
 * adapter, and later pages are appended. Fields pageIndex, trainList and coursePacketResult are
 * shared between these callbacks and the pull-to-refresh listener, so their order of updates
 * matters.
 */
package com.soldano.medicineplus.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.adapter.TrainListAdapter;
import com.soldano.medicineplus.controller.CourseInfoActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.TrainActivity;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.model.TrainViewModel;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrainFragment extends Fragment implements View.OnClickListener, MainPageActivity.RefreshDataListener,
		TrainActivity.TrainActivityRefreshDataListener, AdapterView.OnItemClickListener,
		MainPageActivity.RequestFailedHandleListener {

	/**
	 * Host used when activityType is not TrainActivity.TYPE_TRAIN; in that case trainActivity
	 * stays null, so every host call must branch on activityType the same way.
	 */
	private MainPageActivity activity;
	/**
	 * Host used only when activityType equals TrainActivity.TYPE_TRAIN; otherwise it stays null
	 * and activity is used instead.
	 */
	private TrainActivity trainActivity;
	/**
	 * Copied from the host intent extra "activityType" (0 when absent) and read again on every
	 * request to choose which host runs the task.
	 */
	private int activityType;

	// 课程包列表
	private PullToRefreshListView trainLv;
	/**
	 * Accumulated packets across all loaded pages; the adapter and onItemClick both read this
	 * list, so it must hold exactly what the list view shows.
	 */
	private List<CoursePacket> trainList;
	private TrainListAdapter trainListAdapter;
	/**
	 * Most recent response only; its Paging.RowsCount is what pull-up compares against to decide
	 * whether more pages exist.
	 */
	private CoursePacketResult coursePacketResult;
	/**
	 * pageIndex is the 1-based number of the next page to request and is incremented after each
	 * successful response; pageSize is fixed at 20 rows per page.
	 */
	private int pageIndex, pageSize;
	private PopupWindow classifyPopupWindow, filterPopupWindow, sortPopupWindow;
	private Button classifyBtn, filterBtn, sortBtn;
	private RelativeLayout classifyAllRl, classifyMajorRl, classifyRegularRl;
	private RelativeLayout filterMajorRl, filterRegularRl;
	private RelativeLayout filterAllRl, filterThreeDaysRl, filterOneWeekRl, filterThreeWeeksRl, filterOneMonthRl;
	private RelativeLayout sortDefaultRl, sortSizeRl, sortTimeRl;
	private TextView classifyAllTv, classifyMajorTv, classifyRegularTv;
	private TextView filterMajorTv, filterRegularTv;
	private TextView filterAllTv, filterThreeDaysTv, filterOneWeekTv, filterThreeWeeksTv, filterOneMonthTv;
	private TextView sortDefaultTv, sortSizeTv, sortTimeTv;
	private ImageView classifyAllIv, classifyMajorIv, classifyRegularIv;
	private ImageView filterMajorIv, filterRegularIv;
	private ImageView filterAllIv, filterThreeDaysIv, filterOneWeekIv, filterThreeWeeksIv, filterOneMonthIv;
	private ImageView sortDefaultIv, sortSizeIv, sortTimeIv;
	private View classifyAllLine, classifyMajorLine, classifyRegularLine;
	private View filterMajorLine;
	private View filterAllLine, filterThreeDaysLine, filterOneWeekLine, filterThreeWeeksLine, filterOneMonthLine;
	private View sortDefaultLine, sortSizeLine, sortTimeLine;
	private ImageView classifyCursorIv;
	/**
	 * Height taken from the classify popup's cursor image layout, used as a negative vertical
	 * offset so every popup is drawn that many pixels higher than the button's bottom edge.
	 */
	private int cursorHeight;

	// popuptwindow中的分类选项
	private int classifyPos, filterPos, sortPos;

	/**
	 * Runs after onCreateView, so the fragment layout is attached and getActivity().findViewById
	 * can find the list and buttons; the popups must be built here before any button click,
	 * because onClick dereferences them and cursorHeight.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host intent decides the host type, and the cast that follows throws if the real
		// activity does not match that type.
		activityType = getActivity().getIntent().getIntExtra("activityType", 0);
		if (activityType == TrainActivity.TYPE_TRAIN) {
			trainActivity = (TrainActivity) getActivity();
		} else {
			activity = (MainPageActivity) getActivity();
		}
		// With 20 rows per page and index 1, the first response is treated as a fresh list and
		// replaces any adapter.
		pageSize = 20;
		pageIndex = 1;
		// Position 0 in each group means no constraint, so doRequsetGetCoursePacket adds no
		// parameter for it.
		classifyPos = 0;
		filterPos = 0;
		sortPos = 0;
		// initViews must run first so the buttons exist; the classify popup must be built before
		// the buttons can be used because it sets cursorHeight.
		initViews();
		initClassifyPopuptWindow();
		initFilterPopuptWindow();
		initSortPopuptWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化试图
	 */
	private void initViews() {
		// 课程包实体列表
		trainLv = (PullToRefreshListView) getActivity().findViewById(R.id.train_lv);

		classifyBtn = (Button) getActivity().findViewById(R.id.classify_btn);
		filterBtn = (Button) getActivity().findViewById(R.id.filter_btn);
		sortBtn = (Button) getActivity().findViewById(R.id.sort_btn);
		classifyBtn.setOnClickListener(this);
		filterBtn.setOnClickListener(this);
		sortBtn.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_train, container, false);
	}

	/**
	 * One handler serves the three toolbar buttons, which open their popups, and every option row
	 * in the popups. Each option case greys out its group, highlights the chosen row in blue,
	 * dismisses the popup, stores the position and resets pageIndex to 1 so that the response
	 * replaces the list instead of appending to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_btn:
			// Negative y offset lifts the popup by cursorHeight, for example 10 px higher when the
			// cursor image is declared 10 px tall.
			classifyPopupWindow.showAsDropDown(v, 0, -cursorHeight);
			break;
		case R.id.filter_btn:
			filterPopupWindow.showAsDropDown(v, 0, -cursorHeight);
			break;
		case R.id.sort_btn:
			sortPopupWindow.showAsDropDown(v, 0, -cursorHeight);
			break;
		case R.id.classify_all_rl:
			// Clearing the whole group first keeps exactly one row highlighted, since each option
			// case then recolours only its own row.
			initClassifyRl();
			classifyAllTv.setTextColor(getResources().getColor(R.color.blue_01));
			classifyAllIv.setVisibility(View.VISIBLE);
			classifyAllLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			classifyPopupWindow.dismiss();
			// Category positions 1 and 2 become CourPacCategory "1" and "2" in the request, and 0
			// sends no category.
			classifyPos = 0;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.classify_major_rl:
			initClassifyRl();
			classifyMajorTv.setTextColor(getResources().getColor(R.color.blue_01));
			classifyMajorIv.setVisibility(View.VISIBLE);
			classifyMajorLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			classifyPopupWindow.dismiss();
			classifyPos = 1;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.classify_regular_rl:
			initClassifyRl();
			classifyRegularTv.setTextColor(getResources().getColor(R.color.blue_01));
			classifyRegularIv.setVisibility(View.VISIBLE);
			classifyRegularLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			classifyPopupWindow.dismiss();
			classifyPos = 2;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.filter_all_rl:
			initFilterDateRl();
			filterAllTv.setTextColor(getResources().getColor(R.color.blue_01));
			filterAllIv.setVisibility(View.VISIBLE);
			filterAllLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			filterPopupWindow.dismiss();
			// Filter positions 1 to 4 become ReleaseTime "3", "7", "21" and "30", the day counts
			// matching the option names; 0 sends no time limit.
			filterPos = 0;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.filter_three_days_rl:
			initFilterDateRl();
			filterThreeDaysTv.setTextColor(getResources().getColor(R.color.blue_01));
			filterThreeDaysIv.setVisibility(View.VISIBLE);
			filterThreeDaysLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			filterPopupWindow.dismiss();
			filterPos = 1;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.filter_one_week_rl:
			initFilterDateRl();
			filterOneWeekTv.setTextColor(getResources().getColor(R.color.blue_01));
			filterOneWeekIv.setVisibility(View.VISIBLE);
			filterOneWeekLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			filterPopupWindow.dismiss();
			filterPos = 2;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.filter_three_weeks_rl:
			initFilterDateRl();
			filterThreeWeeksTv.setTextColor(getResources().getColor(R.color.blue_01));
			filterThreeWeeksIv.setVisibility(View.VISIBLE);
			filterThreeWeeksLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			filterPopupWindow.dismiss();
			filterPos = 3;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.filter_one_month_rl:
			initFilterDateRl();
			filterOneMonthTv.setTextColor(getResources().getColor(R.color.blue_01));
			filterOneMonthIv.setVisibility(View.VISIBLE);
			filterOneMonthLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			filterPopupWindow.dismiss();
			filterPos = 4;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.sort_default_rl:
			initSortRl();
			sortDefaultTv.setTextColor(getResources().getColor(R.color.blue_01));
			sortDefaultIv.setVisibility(View.VISIBLE);
			sortDefaultLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			sortPopupWindow.dismiss();
			// Sort positions 1 and 2 become OrderField "1" and "2"; 0 leaves the order field out.
			sortPos = 0;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.sort_size_rl:
			initSortRl();
			sortSizeTv.setTextColor(getResources().getColor(R.color.blue_01));
			sortSizeIv.setVisibility(View.VISIBLE);
			sortSizeLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			sortPopupWindow.dismiss();
			sortPos = 1;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		case R.id.sort_time_rl:
			initSortRl();
			sortTimeTv.setTextColor(getResources().getColor(R.color.blue_01));
			sortTimeIv.setVisibility(View.VISIBLE);
			sortTimeLine.setBackgroundColor(getResources().getColor(R.color.blue_01));
			sortPopupWindow.dismiss();
			sortPos = 2;
			pageIndex = 1;
			doRequsetGetCoursePacket();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles responses when the host is a TrainActivity, with the same steps as the
	 * MainPageViewModel overload below.
	 */
	@Override
	public void refreshData(TaskToken token, TrainViewModel presentModel) {
		// 填充课程包列表
		if (token.method.equals("getCoursePacket")) {
			if(token.method.equals("getCoursePacket")){
				// The response object is kept in a field because the pull-up listener later reads
				// its Paging.RowsCount.
				coursePacketResult = presentModel.coursePacketResult;
			if (coursePacketResult != null) {
				// Counts the details of each packet by KJType into the packet's BookSize, TestSize
				// and VideoSize, adding to whatever those fields already hold. For example,
				// details of type book, video, book add 2 to BookSize and 1 to VideoSize; any
				// other type is not counted.
				for (int i = 0; i < coursePacketResult.ListKJB.size(); i++) {
					for (int j = 0; j < coursePacketResult.ListKJB.get(i).ListDetails.size(); j++) {
						if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType
								.equals(MedicinePlusConst.COURSE_WARE_TYPE_BOOK)) {
							coursePacketResult.ListKJB.get(i).BookSize += 1;
						} else if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType
								.equals(MedicinePlusConst.COURSE_WARE_TYPE_TEST)) {
							coursePacketResult.ListKJB.get(i).TestSize += 1;
						} else if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType
								.equals(MedicinePlusConst.COURSE_WARE_TYPE_VIDEO)) {
							coursePacketResult.ListKJB.get(i).VideoSize += 1;
						}
					}
				}
				// Page 1, which comes from first load, pull-down or a new filter choice, replaces
				// the list and adapter, while later pages append to the existing list.
				if (pageIndex == 1) {
					trainList = coursePacketResult.ListKJB;
					trainListAdapter = new TrainListAdapter(getActivity(), trainList);
					trainLv.setAdapter(trainListAdapter);
					trainLv.setOnItemClickListener(this);

					// 设置下拉刷新和加载更多
					trainLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String dateStr = sdf.format(new Date(System.currentTimeMillis()));
							refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新 " + dateStr);
							// Resetting to page 1 makes the next response rebuild the list from
							// scratch under the current filters.
							pageIndex = 1;
							doRequsetGetCoursePacket();
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
							// Example with RowsCount 45 and page size 20: after pages 1 and 2 the
							// list holds 40 rows, which is below 45, so page 3 is requested; after
							// that it holds 45, so the else branch shows "no more".
							if (trainList.size() < coursePacketResult.Paging.RowsCount) {
								doRequsetGetCoursePacket();
							} else {
								// Completion runs after a 500 ms delay on the list's message queue
								// rather than inside the pull callback itself.
								trainLv.postDelayed(new Runnable() {
									@Override
									public void run() {
										trainLv.onRefreshComplete();
										ToastUtils.show(getActivity(), "没有更多的内容了");
									}
								}, 500);
							}
						}
					});
				} else {
					trainList.addAll(coursePacketResult.ListKJB);
					trainListAdapter.notifyDataSetChanged();
				}
				// Moves to the next page only after a successful response, so a failed request
				// leaves the same page to be asked for again.
				pageIndex++;
				// Stops the pull-to-refresh indicator for both the replace and the append paths.
				trainLv.onRefreshComplete();
			} else {
				// A null result replaces an existing list with an empty one and tells the user
				// that nothing matches; on first load, when no adapter exists yet, nothing
				// changes.
				if (trainListAdapter != null) {
					trainList = new ArrayList<CoursePacket>();
					trainListAdapter = new TrainListAdapter(getActivity(), trainList);
					trainLv.setAdapter(trainListAdapter);
					trainLv.postDelayed(new Runnable() {
						@Override
						public void run() {
							trainLv.onRefreshComplete();
						}
					}, 500);
					ToastUtils.show(getActivity(), "选择的条件下没有课程包");
				}
			}
		}
	}
	}

	/**
	 * Handles responses when the host is a MainPageActivity. The steps are the same as the
	 * TrainViewModel overload, so changes to one usually need the same change in the other.
	 */
	@Override
	public void refreshData(TaskToken token, MainPageViewModel presentModel) {
		// 填充课程包列表
		if (token.method.equals("getCoursePacket")) {
			coursePacketResult = presentModel.coursePacketResult;
			if (coursePacketResult != null) {
				// Adds counts of book, test and video details to each packet's BookSize, TestSize
				// and VideoSize, matching KJType against the MedicinePlusConst values.
				for (int i = 0; i < coursePacketResult.ListKJB.size(); i++) {
					for (int j = 0; j < coursePacketResult.ListKJB.get(i).ListDetails.size(); j++) {
						if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType
								.equals(MedicinePlusConst.COURSE_WARE_TYPE_BOOK)) {
							coursePacketResult.ListKJB.get(i).BookSize += 1;
						} else if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType
								.equals(MedicinePlusConst.COURSE_WARE_TYPE_TEST)) {
							coursePacketResult.ListKJB.get(i).TestSize += 1;
						} else if (coursePacketResult.ListKJB.get(i).ListDetails.get(j).KJType
								.equals(MedicinePlusConst.COURSE_WARE_TYPE_VIDEO)) {
							coursePacketResult.ListKJB.get(i).VideoSize += 1;
						}
					}
				}
				// When pageIndex is 1 the response replaces the list, adapter and listeners;
				// otherwise it is appended to trainList and the adapter is notified.
				if (pageIndex == 1) {
					trainList = coursePacketResult.ListKJB;
					trainListAdapter = new TrainListAdapter(getActivity(), trainList);
					trainLv.setAdapter(trainListAdapter);
					trainLv.setOnItemClickListener(this);

					// 设置下拉刷新和加载更多
					trainLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String dateStr = sdf.format(new Date(System.currentTimeMillis()));
							refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新 " + dateStr);
							pageIndex = 1;
							doRequsetGetCoursePacket();
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
							// Compares the rows loaded so far with the server's total in the
							// latest response to decide whether to fetch pageIndex or report that
							// nothing is left.
							if (trainList.size() < coursePacketResult.Paging.RowsCount) {
								doRequsetGetCoursePacket();
							} else {
								trainLv.postDelayed(new Runnable() {
									@Override
									public void run() {
										trainLv.onRefreshComplete();
										ToastUtils.show(getActivity(), "没有更多的内容了");
									}
								}, 500);
							}
						}
					});
				} else {
					trainList.addAll(coursePacketResult.ListKJB);
					trainListAdapter.notifyDataSetChanged();
				}
				// Increments pageIndex so the next pull-up asks for the following page.
				pageIndex++;
				trainLv.onRefreshComplete();
			} else {
				// Empty or missing results clear the visible list only if an adapter has already
				// been set.
				if (trainListAdapter != null) {
					trainList = new ArrayList<CoursePacket>();
					trainListAdapter = new TrainListAdapter(getActivity(), trainList);
					trainLv.setAdapter(trainListAdapter);
					trainLv.postDelayed(new Runnable() {
						@Override
						public void run() {
							trainLv.onRefreshComplete();
						}
					}, 500);
					ToastUtils.show(getActivity(), "选择的条件下没有课程包");
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Opens the detail screen for the tapped packet through the Route helper, without asking
		// for a result back.
		Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
		// 列表带有下拉头，位置需减一；取累计的列表以支持分页后的条目
		intent.putExtra("CoursePacket", trainList.get(position - 1));
		Route.route().nextControllerWithIntent(getActivity(), CourseInfoActivity.class.getName(),
				Route.WITHOUT_RESULTCODE, intent);
	}

	/**
	 * 初始化分类PopupWindow
	 */
	private void initClassifyPopuptWindow() {
		// 声明PopupWindow
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, because a PopupWindow hosts the view instead of a view
		// group.
		View classifyView = inflater.inflate(R.layout.popupwindow_classify, null);
		classifyPopupWindow = new PopupWindow(classifyView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		classifyPopupWindow.setFocusable(true);
		classifyPopupWindow.setOutsideTouchable(true);
		classifyPopupWindow.setBackgroundDrawable(new ColorDrawable());
		classifyPopupWindow.setAnimationStyle(0);
		// 获取试图
		classifyAllRl = (RelativeLayout) classifyView.findViewById(R.id.classify_all_rl);
		classifyMajorRl = (RelativeLayout) classifyView.findViewById(R.id.classify_major_rl);
		classifyRegularRl = (RelativeLayout) classifyView.findViewById(R.id.classify_regular_rl);
		// 设置点击事件
		classifyAllRl.setOnClickListener(this);
		classifyMajorRl.setOnClickListener(this);
		classifyRegularRl.setOnClickListener(this);
		// 获取选中提示试图
		classifyAllTv = (TextView) classifyView.findViewById(R.id.classify_all_tv);
		classifyMajorTv = (TextView) classifyView.findViewById(R.id.classify_major_tv);
		classifyRegularTv = (TextView) classifyView.findViewById(R.id.classify_regular_tv);
		classifyAllIv = (ImageView) classifyView.findViewById(R.id.classify_all_iv);
		classifyMajorIv = (ImageView) classifyView.findViewById(R.id.classify_major_iv);
		classifyRegularIv = (ImageView) classifyView.findViewById(R.id.classify_regular_iv);
		classifyAllLine = classifyView.findViewById(R.id.classify_all_line);
		classifyMajorLine = classifyView.findViewById(R.id.classify_major_line);
		classifyRegularLine = classifyView.findViewById(R.id.classify_regular_line);
		// 游标
		classifyCursorIv = (ImageView) classifyView.findViewById(R.id.classify_cursor_iv);
		// Reads the declared layout height without measuring the view, so it is available before
		// the popup is ever shown.
		cursorHeight = classifyCursorIv.getLayoutParams().height;
	}

	/**
	 * 初始化过滤PopupWindow
	 */
	private void initFilterPopuptWindow() {
		// 声明PopupWindow
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View filterView = inflater.inflate(R.layout.popupwindow_filter, null);
		filterPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopupWindow.setFocusable(true);
		filterPopupWindow.setOutsideTouchable(true);
		filterPopupWindow.setBackgroundDrawable(new ColorDrawable());
		filterPopupWindow.setAnimationStyle(0);
		// 获取试图
		filterAllRl = (RelativeLayout) filterView.findViewById(R.id.filter_all_rl);
		filterThreeDaysRl = (RelativeLayout) filterView.findViewById(R.id.filter_three_days_rl);
		filterOneWeekRl = (RelativeLayout) filterView.findViewById(R.id.filter_one_week_rl);
		filterThreeWeeksRl = (RelativeLayout) filterView.findViewById(R.id.filter_three_weeks_rl);
		filterOneMonthRl = (RelativeLayout) filterView.findViewById(R.id.filter_one_month_rl);
		// 设置点击事件
		filterAllRl.setOnClickListener(this);
		filterThreeDaysRl.setOnClickListener(this);
		filterOneWeekRl.setOnClickListener(this);
		filterThreeWeeksRl.setOnClickListener(this);
		filterOneMonthRl.setOnClickListener(this);
		// 获取选中提示试图
		filterAllTv = (TextView) filterView.findViewById(R.id.filter_all_tv);
		filterThreeDaysTv = (TextView) filterView.findViewById(R.id.filter_three_days_tv);
		filterOneWeekTv = (TextView) filterView.findViewById(R.id.filter_one_week_tv);
		filterThreeWeeksTv = (TextView) filterView.findViewById(R.id.filter_three_weeks_tv);
		filterOneMonthTv = (TextView) filterView.findViewById(R.id.filter_one_month_tv);

		filterAllIv = (ImageView) filterView.findViewById(R.id.filter_all_iv);
		filterThreeDaysIv = (ImageView) filterView.findViewById(R.id.filter_three_days_iv);
		filterOneWeekIv = (ImageView) filterView.findViewById(R.id.filter_one_week_iv);
		filterThreeWeeksIv = (ImageView) filterView.findViewById(R.id.filter_three_weeks_iv);
		filterOneMonthIv = (ImageView) filterView.findViewById(R.id.filter_one_month_iv);

		filterAllLine = filterView.findViewById(R.id.filter_all_line);
		filterThreeDaysLine = filterView.findViewById(R.id.filter_three_days_line);
		filterOneWeekLine = filterView.findViewById(R.id.filter_one_week_line);
		filterThreeWeeksLine = filterView.findViewById(R.id.filter_three_weeks_line);
		filterOneMonthLine = filterView.findViewById(R.id.filter_one_month_line);
	}

	/**
	 * 初始化排序PopupWindow
	 */
	private void initSortPopuptWindow() {
		// 声明PopupWindow
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sortView = inflater.inflate(R.layout.popupwindow_sort, null);
		sortPopupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.setOutsideTouchable(true);
		sortPopupWindow.setBackgroundDrawable(new ColorDrawable());
		sortPopupWindow.setAnimationStyle(0);
		// 获取试图
		sortDefaultRl = (RelativeLayout) sortView.findViewById(R.id.sort_default_rl);
		sortSizeRl = (RelativeLayout) sortView.findViewById(R.id.sort_size_rl);
		sortTimeRl = (RelativeLayout) sortView.findViewById(R.id.sort_time_rl);
		// 设置点击事件
		sortDefaultRl.setOnClickListener(this);
		sortSizeRl.setOnClickListener(this);
		sortTimeRl.setOnClickListener(this);
		// 获取选中提示试图
		sortDefaultTv = (TextView) sortView.findViewById(R.id.sort_default_tv);
		sortSizeTv = (TextView) sortView.findViewById(R.id.sort_size_tv);
		sortTimeTv = (TextView) sortView.findViewById(R.id.sort_time_tv);

		sortDefaultIv = (ImageView) sortView.findViewById(R.id.sort_default_iv);
		sortSizeIv = (ImageView) sortView.findViewById(R.id.sort_size_iv);
		sortTimeIv = (ImageView) sortView.findViewById(R.id.sort_time_iv);

		sortDefaultLine = sortView.findViewById(R.id.sort_default_line);
		sortSizeLine = sortView.findViewById(R.id.sort_size_line);
		sortTimeLine = sortView.findViewById(R.id.sort_time_line);
	}

	/**
	 * Puts all three category rows into the unselected grey state, with the check icon hidden but
	 * still taking space, before onClick highlights one row.
	 */
	private void initClassifyRl() {
		classifyAllTv.setTextColor(getResources().getColor(R.color.common_text_02));
		classifyAllIv.setVisibility(View.INVISIBLE);
		classifyAllLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		classifyMajorTv.setTextColor(getResources().getColor(R.color.common_text_02));
		classifyMajorIv.setVisibility(View.INVISIBLE);
		classifyMajorLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		classifyRegularTv.setTextColor(getResources().getColor(R.color.common_text_02));
		classifyRegularIv.setVisibility(View.INVISIBLE);
		classifyRegularLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));
	}

	private void initFilterSubjectRl() {
		filterMajorTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterMajorIv.setVisibility(View.INVISIBLE);
		filterMajorLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		filterRegularTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterRegularIv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts all five release-time rows into the unselected state, with grey text and line and the
	 * icon made invisible.
	 */
	private void initFilterDateRl() {
		filterAllTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterAllIv.setVisibility(View.INVISIBLE);
		filterAllLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		filterThreeDaysTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterThreeDaysIv.setVisibility(View.INVISIBLE);
		filterThreeDaysLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		filterOneWeekTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterOneWeekIv.setVisibility(View.INVISIBLE);
		filterOneWeekLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		filterThreeWeeksTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterThreeWeeksIv.setVisibility(View.INVISIBLE);
		filterThreeWeeksLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));

		filterOneMonthTv.setTextColor(getResources().getColor(R.color.common_text_02));
		filterOneMonthIv.setVisibility(View.INVISIBLE);
		filterOneMonthLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));
	}

	/**
	 * Puts all three sort rows into the unselected state before onClick highlights the chosen one.
	 */
	private void initSortRl() {
		sortDefaultTv.setTextColor(getResources().getColor(R.color.common_text_02));
		sortDefaultIv.setVisibility(View.INVISIBLE);
		sortDefaultLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));
		sortSizeTv.setTextColor(getResources().getColor(R.color.common_text_02));
		sortSizeIv.setVisibility(View.INVISIBLE);
		sortSizeLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));
		sortTimeTv.setTextColor(getResources().getColor(R.color.common_text_02));
		sortTimeIv.setVisibility(View.INVISIBLE);
		sortTimeLine.setBackgroundColor(getResources().getColor(R.color.common_text_02));
	}

	/**
	 * 请求网络获取课程包列表
	 */
	private void doRequsetGetCoursePacket() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 每页的课程包数量
		params.put("PageSize", "" + pageSize);
		// 当前页的编号
		params.put("PageIndex", "" + pageIndex);
		// 课程包所属分类
		if (classifyPos == 1) {
			params.put("CourPacCategory", "1");
		} else if (classifyPos == 2) {
			params.put("CourPacCategory", "2");
		}
		// 最近时间
		if (filterPos == 1) {
			params.put("ReleaseTime", "3");
		} else if (filterPos == 2) {
			params.put("ReleaseTime", "7");
		} else if (filterPos == 3) {
			params.put("ReleaseTime", "21");
		} else if (filterPos == 4) {
			params.put("ReleaseTime", "30");
		}
		// 排序字段
		if (sortPos == 1) {
			params.put("OrderField", "1");
		} else if (sortPos == 2) {
			params.put("OrderField", "2");
		}
		// Chooses the host with the same activityType test as onActivityCreated, so the non-null
		// host reference is the one called.
		if (activityType == TrainActivity.TYPE_TRAIN) {
			trainActivity.doTask("getCoursePacket", params);
		} else {
			activity.doTask("getCoursePacket", params);
		}
	}

	/**
	 * On a failed packet request this only stops the refresh indicator; pageIndex and the list are
	 * left as they were, so pulling again retries the same page.
	 */
	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		if (token.method.equals("getCoursePacket")) {
			trainLv.onRefreshComplete();
		}
	}
}
