/*
 * Shows three news categories as pages of a ViewPager, each holding a pull-to-refresh list, and
 * keeps a radio group and a sliding cursor image in step with the selected page. Setup runs from
 * onActivityCreated, finding views in the host activity's layout and inflating one page per
 * category. Requests go through the host MainPageActivity's doTask under the method name
 * "getNews", and the activity calls back into refreshData or requestFailedHandle. Each category
 * keeps its own accumulated result and next page index. newsType records the selected tab and
 * decides which category item clicks and pull gestures act on.
 */
package com.soldano.medicineplus.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.adapter.NewsListAdapter;
import com.soldano.medicineplus.adapter.ViewPagerAdapter;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.NewsDetailActivity;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends Fragment implements View.OnClickListener,
		MainPageActivity.RefreshDataListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		MainPageActivity.RequestFailedHandleListener {

	private RadioGroup newsRg;
	private RadioButton politicsReadRb, localNewsRb, specialistTrendRb;

	private ViewPager newsVp;
	private ViewPagerAdapter newsVpAdapter;
	private List<View> viewsList;

	private PullToRefreshListView politicsReadLv, localNewsLv,
			specialistTrendLv;
	private NewsListAdapter politicsReadListAdapter, localNewsListAdapter,
			specialistTrendListAdapter;

	/**
	 * newsResult holds the latest response; the other three are per-category lists that the
	 * adapters read, replaced on page one and appended to after that.
	 */
	private NewsResult newsResult, politicsReadList, localNewsList,
			specialistTrendList;
	/**
	 * Page indexes are 1-based and name the next page to request; each rises by one after every
	 * response for its category.
	 */
	private int pageSize, politicsReadPageIndex, localNewsPageIndex,
			specialistTrendPageIndex;
	/**
	 * Holds one of the three MedicinePlusConst news type constants, set when a radio button is
	 * checked.
	 */
	private String newsType;

	private ImageView rgCursor;
	/**
	 * Width in pixels of the cursor drawable, used with offset to place and slide the cursor.
	 */
	private int bmpW;
	/**
	 * offset is the left margin that centres the cursor inside one third of the screen width.
	 */
	private int screenW, offset = 0;
	/**
	 * Index of the page the cursor currently sits under, the start point of the next slide
	 * animation.
	 */
	private int currIndex = 0;

	private MainPageActivity activity;

	private View politicsReadView, localNewsView, specialistTrendView;
	
	private ImageView localNewsRecommendIv, localNewsRecommendImg1Iv,
	localNewsRecommendImg2Iv, localNewsRecommendImg3Iv;
	private TextView localNewsRecommendImgTv, localNewsRecommendTv;
	private ImageView specialistTrendRecommendIv, specialistTrendRecommendImg1Iv,
	specialistTrendRecommendImg2Iv, specialistTrendRecommendImg3Iv;
	private TextView specialistTrendRecommendImgTv, specialistTrendRecommendTv;
	private ImageView politicsReadRecommendIv, politicsReadRecommendImg1Iv,
	politicsReadRecommendImg2Iv, politicsReadRecommendImg3Iv;
	private TextView politicsReadRecommendImgTv, politicsReadRecommendTv;

	/**
	 * Each flag stays true until the first page of its category arrives, so each switch to that
	 * tab before then sends another request for page one; politics read has no such flag.
	 */
	private boolean isLocalNewsFirstRequset = true,
			isSpecialistTrendFirstRequset = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Opens on the politics read tab with 20 items per request and every category starting at
		// page 1.
		newsType = MedicinePlusConst.NEWS_TYPE_POLITICS_READ;
		pageSize = 20;
		politicsReadPageIndex = 1;
		localNewsPageIndex = 1;
		specialistTrendPageIndex = 1;

		activity = (MainPageActivity) getActivity();

		// Order matters: initCursor must set offset and bmpW before initViews builds the page
		// listener that reads them, and initViews must inflate the page views before
		// initViewPagers looks up the lists inside them.
		initCursor();
		initViews();
		initViewPagers();
	}

	private void initViewPagers() {
		// Starts each list with an adapter over an empty NewsResult; refreshData swaps in a new
		// list and adapter when page one arrives.
		politicsReadList = new NewsResult();
		localNewsList = new NewsResult();
		specialistTrendList = new NewsResult();

		// Every page comes from the same layout, so the same id finds a different list inside each
		// page view.
		politicsReadLv = (PullToRefreshListView) politicsReadView
				.findViewById(R.id.news_lv);
		localNewsLv = (PullToRefreshListView) localNewsView
				.findViewById(R.id.news_lv);
		specialistTrendLv = (PullToRefreshListView) specialistTrendView
				.findViewById(R.id.news_lv);
		
		politicsReadListAdapter = new NewsListAdapter(getActivity(),
				politicsReadList);
		localNewsListAdapter = new NewsListAdapter(getActivity(), localNewsList);
		specialistTrendListAdapter = new NewsListAdapter(getActivity(),
				specialistTrendList);

		politicsReadLv.setAdapter(politicsReadListAdapter);
		localNewsLv.setAdapter(localNewsListAdapter);
		specialistTrendLv.setAdapter(specialistTrendListAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		// The radio group, pager and cursor live in the host activity's layout, so they are found
		// through getActivity() rather than this fragment's own view.
		newsRg = (RadioGroup) getActivity().findViewById(R.id.news_rg);
		politicsReadRb = (RadioButton) getActivity().findViewById(
				R.id.politics_read_rb);
		localNewsRb = (RadioButton) getActivity()
				.findViewById(R.id.local_news_rb);
		specialistTrendRb = (RadioButton) getActivity().findViewById(
				R.id.specialist_trend_rb);
		
		newsRg.setOnCheckedChangeListener(NewsFragment.this);

		newsVp = (ViewPager) getActivity().findViewById(R.id.news_vp);
		viewsList = new ArrayList<View>();

		politicsReadView = getActivity().getLayoutInflater().inflate(
				R.layout.viewpager_news, null);
		localNewsView = getActivity().getLayoutInflater().inflate(
				R.layout.viewpager_news, null);
		specialistTrendView = getActivity().getLayoutInflater().inflate(
				R.layout.viewpager_news, null);

		viewsList.add(politicsReadView);
		viewsList.add(localNewsView);
		viewsList.add(specialistTrendView);

		newsVpAdapter = new ViewPagerAdapter(viewsList);

		newsVp.setAdapter(newsVpAdapter);
		// A limit of 3 keeps the views of all three pages alive while the user swaps tabs.
		newsVp.setOffscreenPageLimit(3);
		newsVp.setCurrentItem(0);
		newsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// one is the width of one tab slot, computed once when the listener is built. Example:
			// a 1080 px screen and 60 px cursor give offset 150 and one 360, so moving from page 0
			// to page 2 slides the cursor from x 0 to x 720.
			int one = offset * 2 + bmpW;

			@Override
			public void onPageSelected(int position) {
				// The slide starts from the old slot and fillAfter keeps the cursor at the new
				// slot once it ends; currIndex must be updated so the next slide starts from here.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);
				animation.setDuration(300);
				rgCursor.startAnimation(animation);
				// Checking the matching radio button triggers onCheckedChanged, which sets
				// newsType and may send the first request for that tab.
				switch (position) {
				case 0:
					politicsReadRb.setChecked(true);
					break;
				case 1:
					localNewsRb.setChecked(true);
					break;
				case 2:
					specialistTrendRb.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void initCursor() {
		rgCursor = (ImageView) getActivity().findViewById(R.id.rg_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Example: a 1080 px screen and 60 px cursor give (360 - 60) / 2 = 150 px of margin on
		// each side within the first third.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		// The matrix shift places the cursor centred under the first tab before any animation
		// runs.
		matrix.postTranslate(offset, 0);
		rgCursor.setImageMatrix(matrix);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void refreshData(TaskToken token, MainPageViewModel presentModel) {
		// Results are routed by the NewsType carried in the response, not by the tab now selected,
		// so a late reply still lands in its own category. If newsResult is null nothing changes
		// and no list's refreshing state is ended.
		if (token.method.equals("getNews")) {
			newsResult = presentModel.newsResult;
			if (newsResult != null) {
				if (newsResult.NewsType.equals(MedicinePlusConst.NEWS_TYPE_POLITICS_READ)) {
					// Page one replaces the whole list with a fresh adapter and only here attaches
					// the click and pull listeners, so a list answers to taps and pulls only after
					// its first page has arrived. Later pages append to ListNews and notify the
					// existing adapter.
					if (politicsReadPageIndex == 1) {
						politicsReadList = newsResult;
						politicsReadListAdapter = new NewsListAdapter(getActivity(), politicsReadList);
						politicsReadLv.setAdapter(politicsReadListAdapter);
						politicsReadLv.setOnItemClickListener(this);
						politicsReadLv.setOnRefreshListener(this);
					} else {
						politicsReadList.ListNews.addAll(newsResult.ListNews);
						politicsReadListAdapter.notifyDataSetChanged();
					}
					// After page one the index becomes 2, so the next pull-up asks for page 2.
					politicsReadPageIndex++;
					politicsReadLv.onRefreshComplete();
				} else if (newsResult.NewsType
						.equals(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS)) {
					if (localNewsPageIndex == 1) {
						// Clearing the flag stops onCheckedChanged from requesting page one again
						// when the user returns to this tab.
						isLocalNewsFirstRequset = false;
						localNewsList = newsResult;
						localNewsListAdapter = new NewsListAdapter(
								getActivity(), localNewsList);
						localNewsLv.setAdapter(localNewsListAdapter);
						localNewsLv.setOnItemClickListener(this);
						localNewsLv.setOnRefreshListener(this);
					} else {
						localNewsList.ListNews.addAll(newsResult.ListNews);
						localNewsListAdapter.notifyDataSetChanged();
					}
					localNewsPageIndex++;
					localNewsLv.onRefreshComplete();
				} else if (newsResult.NewsType
						.equals(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND)) {
					if (specialistTrendPageIndex == 1) {
						isSpecialistTrendFirstRequset = false;
						specialistTrendList = newsResult;
						specialistTrendListAdapter = new NewsListAdapter(
								getActivity(), specialistTrendList);
						specialistTrendLv.setAdapter(specialistTrendListAdapter);
						specialistTrendLv.setOnItemClickListener(this);
						specialistTrendLv.setOnRefreshListener(this);
					} else {
						specialistTrendList.ListNews
								.addAll(newsResult.ListNews);
						specialistTrendListAdapter.notifyDataSetChanged();
					}
					specialistTrendPageIndex++;
					specialistTrendLv.onRefreshComplete();
				}

			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		// Tapping a radio button moves the pager, whose listener then checks the same button
		// again; local news and specialist trend load their first page on the first visit.
		switch (id) {
		case R.id.politics_read_rb:
			newsVp.setCurrentItem(0);
			newsType = MedicinePlusConst.NEWS_TYPE_POLITICS_READ;
			break;
		case R.id.local_news_rb:
			newsVp.setCurrentItem(1);
			newsType = MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS;
			if (isLocalNewsFirstRequset) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS,
						localNewsPageIndex);
			}
			break;
		case R.id.specialist_trend_rb:
			newsVp.setCurrentItem(2);
			newsType = MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND;
			if (isSpecialistTrendFirstRequset) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND,
						specialistTrendPageIndex);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// p is position minus 1, a p of 0 opens nothing, and the list index is p minus 1, so
		// position 2 opens item 0.
		int p = position - 1;
		if (p == 0) {

		} else {

			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			if (newsType.equals(MedicinePlusConst.NEWS_TYPE_POLITICS_READ)) {
				intent.putExtra("ItemID",
						politicsReadList.ListNews.get(p - 1).ItemID);
			} else if (newsType.equals(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS)) {
				intent.putExtra("ItemID",
						localNewsList.ListNews.get(p - 1).ItemID);
			} else if (newsType.equals(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND)) {
				intent.putExtra("ItemID",
						specialistTrendList.ListNews.get(p - 1).ItemID);
			}
			// The detail screen receives the item id and an int newsType extra fixed at 1 for all
			// three categories.
			intent.putExtra("newsType", 1);
			Route.route().nextControllerWithIntent(getActivity(),
					NewsDetailActivity.class.getName(),
					Route.WITHOUT_RESULTCODE, intent);
		}
	}

	private void doRequestGetNews(String type, int pageIndex) {
		// All values go to the request as strings; for example page 3 of local news sends the
		// local type, "20" and "3".
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("NewsType", type);
		params.put("PageSize", pageSize + "");
		params.put("PageIndex", pageIndex + "");

		activity.doTask("getNews", params);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current time before reloading.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(new Date(System.currentTimeMillis()));
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"上次刷新 " + dateStr);
		if (newsType.equals(MedicinePlusConst.NEWS_TYPE_POLITICS_READ)) {
			// Pull-down resets the selected category to page 1, so refreshData replaces its list
			// rather than appending.
			politicsReadPageIndex = 1;
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_POLITICS_READ,
					politicsReadPageIndex);
		} else if (newsType.equals(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS)) {
			localNewsPageIndex = 1;
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS,
					localNewsPageIndex);
		} else if (newsType.equals(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND)) {
			specialistTrendPageIndex = 1;
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND,
					specialistTrendPageIndex);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (newsType.equals(MedicinePlusConst.NEWS_TYPE_POLITICS_READ)) {
			// Another page is requested only while fewer items are loaded than the server's
			// RowsCount; for example 40 loaded of 45 asks for page 3. Otherwise the refreshing
			// state ends after 500 ms with a toast saying there is no more content.
			if (politicsReadList.ListNews.size() < politicsReadList.Paging.RowsCount) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_POLITICS_READ,
						politicsReadPageIndex);
			} else {
				politicsReadLv.postDelayed(new Runnable() {
					@Override
					public void run() {
						politicsReadLv.onRefreshComplete();
						ToastUtils.show(getActivity(), "没有更多的内容了");
					}
				}, 500);
			}
		} else if (newsType.equals(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS)) {
			if (localNewsList.ListNews.size() < localNewsList.Paging.RowsCount) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_LOCAL_NEWS,
						localNewsPageIndex);
			} else {
				localNewsLv.postDelayed(new Runnable() {
					@Override
					public void run() {
						localNewsLv.onRefreshComplete();
						ToastUtils.show(getActivity(), "没有更多的内容了");
					}
				}, 500);
			}
		} else if (newsType.equals(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND)) {
			if (specialistTrendList.ListNews.size() < specialistTrendList.Paging.RowsCount) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_SPECIALIST_TREND,
						specialistTrendPageIndex);
			} else {
				specialistTrendLv.postDelayed(new Runnable() {
					@Override
					public void run() {
						specialistTrendLv.onRefreshComplete();
						ToastUtils.show(getActivity(), "没有更多的内容了");
					}
				}, 500);
			}
		}
	}

	@Override
	public void requestFailedHandle(TaskToken token, int code, String msg) {
		// A failed getNews request does not carry which category it was for, so all three lists
		// leave their refreshing state.
		if (token.method.equals("getNews")) {
			politicsReadLv.onRefreshComplete();
			localNewsLv.onRefreshComplete();
			specialistTrendLv.onRefreshComplete();
		}
	}

}
