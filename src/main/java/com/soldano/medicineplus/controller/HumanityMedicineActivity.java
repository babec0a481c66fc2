/*
 * Shows a paged list of news items of the humanity-medicine type, with pull down to reload and
 * pull up to load more. onResume asks for the first page, and doRequestGetNews sends a "getNews"
 * task for whatever page pageIndex names. The base class answers through refreshData, which reads
 * the bound view model. A first page replaces the list and wires the listeners, while later pages
 * are appended to it. Tapping a row opens NewsDetailActivity with that item's ID.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.HumanityMedicineListAdapter;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.model.HumanityMedicineViewModel;
import com.soldano.medicineplus.networkservice.model.News;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HumanityMedicineActivity extends CommonBaseActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView humanityMedicineLv;
	/**
	 * Stays true until a first page arrives, so onResume does not reload the list each time the
	 * user comes back from a detail screen.
	 */
	private boolean isFirstRequest;
	/**
	 * Set in alreadyBindBaseViewModel; refreshData reads the latest newsResult from it.
	 */
	private HumanityMedicineViewModel presentModel;
	private NewsResult newsResult;
	private List<News> humanityMedicineList;
	private HumanityMedicineListAdapter humanityMedicineListAdapter;
	/**
	 * pageIndex is the next page to ask for; it starts at 1 and moves forward once for each page
	 * that arrives.
	 */
	private int pageSize, pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_humanity_medicine);
		isFirstRequest = true;
		pageSize = 20;
		pageIndex = 1;
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_humanity_medicine,
				defaultLeftClickListener);
		humanityMedicineLv = (PullToRefreshListView) findViewById(R.id.humanity_medicine_lv);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// Without this the refresh header or footer would keep spinning after a failed page
		// request.
		if (token.method.equals("getNews")) {
			humanityMedicineLv.onRefreshComplete();
		}
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// Must be bound before any "getNews" answer, since refreshData reads
		// presentModel.newsResult.
		presentModel = (HumanityMedicineViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getNews")) {
			newsResult = presentModel.newsResult;
			// A null result changes nothing: pageIndex stays put and the list is left as it was.
			if (newsResult != null) {
				// 初始化列表
				if (pageIndex == 1) {
					isFirstRequest = false;
					humanityMedicineList = newsResult.ListNews;
					humanityMedicineListAdapter = new HumanityMedicineListAdapter(
							HumanityMedicineActivity.this,
							humanityMedicineList);
					humanityMedicineLv
							.setAdapter(humanityMedicineListAdapter);
					humanityMedicineLv.setOnItemClickListener(HumanityMedicineActivity.this);
					humanityMedicineLv
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
								@Override
								public void onPullDownToRefresh(
										PullToRefreshBase<ListView> refreshView) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									String date = sdf.format(new Date(
											System.currentTimeMillis()));
									refreshView
											.getLoadingLayoutProxy(true, false)
											.setLastUpdatedLabel("上次刷新 " + date);
									// Going back to page 1 makes the next answer rebuild the list
									// and adapter instead of appending.
									pageIndex = 1;
									doRequestGetNews(MedicinePlusConst.NEWS_TYPE_HUMANITY_MEDICINE);
								}

								@Override
								public void onPullUpToRefresh(
										PullToRefreshBase<ListView> refreshView) {

									// More rows exist only while fewer have been loaded than the
									// server's total. For example, with RowsCount 45 and pages of
									// 20, pulls fetch pages 2 and 3, and at 45 rows the footer
									// just closes after 500 ms.
									if (humanityMedicineList.size() < newsResult.Paging.RowsCount) {
										doRequestGetNews(MedicinePlusConst.NEWS_TYPE_HUMANITY_MEDICINE);
									} else {
										humanityMedicineLv.postDelayed(
												new Runnable() {
													@Override
													public void run() {
														humanityMedicineLv
																.onRefreshComplete();
													}
												}, 500);
									}
								}
							});
				}
				// 添加数据
				else {
					humanityMedicineList.addAll(newsResult.ListNews);
					humanityMedicineListAdapter.notifyDataSetChanged();
				}
				// After page 1 the value is 2, so the next pull up asks for page 2.
				pageIndex++;
				humanityMedicineLv.onRefreshComplete();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstRequest) {
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_HUMANITY_MEDICINE);
		}
	}

	/************************* request interface ****************************/
	private void doRequestGetNews(String newsType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("NewsType", newsType);
		params.put("PageSize", "" + pageSize);
		params.put("PageIndex", "" + pageIndex);
		doTask("getNews", params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(HumanityMedicineActivity.this,
				NewsDetailActivity.class);
		// Position is reduced by one to step past one leading row ahead of the data rows in this
		// list view.
		intent.putExtra("ItemID", humanityMedicineList.get(position - 1).ItemID);
		intent.putExtra("newsType", 1);
		Route.route().nextControllerWithIntent(
				HumanityMedicineActivity.this,
				NewsDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE,
				intent);
	}
}
