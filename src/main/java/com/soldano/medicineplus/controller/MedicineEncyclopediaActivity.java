/*
 * Shows three news categories as swipeable tabs, each a pull-to-refresh list, and loads them page
 * by page through the framework's doTask calls. doRequestGetNews sends a getNews request. The
 * answer comes back in refreshData, which reads the view model's newsResult and routes it by its
 * NewsType to one tab's list, adapter and page counter; on error it comes back in
 * requestFailedHandle instead. Pull-down reloads a tab from page 1, and pull-up asks for the next
 * page until the loaded count reaches the server's RowsCount. The radio group, the ViewPager and a
 * sliding cursor image are kept in step, and newsType records the visible tab so that the pull and
 * click handlers act on it.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.MedicineEncyclopediaListAdapter;
import com.soldano.medicineplus.adapter.ViewPagerAdapter;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.model.MedicineEncyclopediaViewModel;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 医药百科
 */
public class MedicineEncyclopediaActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private RadioGroup medicineEncyclopediaRg;
	private RadioButton clinicPathRb, expertCommentViewRb, diseaseGuideRb;
	private ViewPager medicineEncyclopediaVp;
	private ImageView medicineEncyclopediaVpCursorIv;
	private List<View> viewsList;
	private View clinicPathView, expertCommentViewView, diseaseGuideView;//"临床路径"列表、"专家解读"列表、"疾病指南"列表
	
	private PullToRefreshListView clinicPathLv, expertCommentViewLv, diseaseGuideLv;
	private ViewPagerAdapter medicineEncyclopediaVpAdapter;
	private MedicineEncyclopediaViewModel presentModel;
	private NewsResult newsResult;
	/**
	 * Hold the first-page reply for each tab; later pages are appended to its ListNews, and
	 * pull-up compares that list's size with its Paging.RowsCount, which therefore is the total
	 * reported with the first page.
	 */
	private NewsResult clinicPathList, expertCommentViewList, diseaseGuideList;//"临床路径"列表、"专家解读"列表、"疾病指南"列表 分别的内容
	private MedicineEncyclopediaListAdapter clinicPathListAdapter, expertCommentViewListAdapter, diseaseGuideListAdapter;//"临床路径"列表、"专家解读"列表、"疾病指南"列表 适配器
	
	/**
	 * Each flag is true while its tab still needs its first page, and refreshData clears it when that
	 * page arrives. onResume and tab switches request a tab's first page only while its flag is true.
	 * A tab switch also clears the flag as it asks, so switching back before the reply asks no second
	 * time; a failed getNews sets it again for a tab that still has no list.
	 */
	private boolean isClinicPathFirstRequest, isExpertCommentViewFirstRequest, isDiseaseGuideFirstRequest;//"临床路径"列表、"专家解读"列表、"疾病指南"列表的第一次请求标识
	/**
	 * Each page index is the next page to ask for: it starts at 1, refreshData raises it after
	 * every page it applies, and pull-down puts it back to 1.
	 */
	private int pageSize, clinicPathPageIndex, expertCommentViewPageIndex, diseaseGuidePageIndex;//每页行数，"临床路径"列表、"专家解读"列表、"疾病指南"列表的页码
	/**
	 * Tracks the tab on screen; onResume, both pull handlers and onItemClick pick their list from
	 * it, while refreshData goes by the type carried in the reply instead.
	 */
	private String newsType;//新闻类别ID
	
	private int bmpW;// 游标长度
	/**
	 * Left margin that centers the cursor within one third of the screen width, computed in
	 * initCursor.
	 */
	private int offset = 0;// 游标偏移量
	/**
	 * Start slot of the next cursor animation, updated in onPageSelected.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int screenW;//屏幕宽度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_encyclopedia);
		// initCursor needs the cursor view that initViews looks up, and newsType set by initData
		// is read by onResume, which runs after onCreate.
		initData();
		initViews();
		initCursor();
	}
	
	/**
	 * 初始化界面数据
	 */
	private void initData(){
		isClinicPathFirstRequest = true;
		isExpertCommentViewFirstRequest = true;
		isDiseaseGuideFirstRequest = true;
		/**准备请求参数*/
		pageSize = 20;
		clinicPathPageIndex = 1;
		expertCommentViewPageIndex = 1;
		diseaseGuidePageIndex = 1;
		// Starting on the first tab means the first onResume requests the clinic path page 1.
		newsType = MedicinePlusConst.NEWS_TYPE_CLINIC_PATH;
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initViews(){
		//初始化标题栏
		initTitleBar(R.string.title_medicine_encyclopedia , defaultLeftClickListener);
		//初始化Rb
		medicineEncyclopediaRg = (RadioGroup) findViewById(R.id.medcine_encyclopedia_rg);
		clinicPathRb = (RadioButton) findViewById(R.id.clinic_path_rb);
		expertCommentViewRb = (RadioButton) findViewById(R.id.expert_comment_view_rb);
		diseaseGuideRb = (RadioButton) findViewById(R.id.disease_guide_rb);
		// Checking a button moves the pager through onCheckedChanged, and swiping checks a button
		// through onPageSelected, so either gesture updates both.
		medicineEncyclopediaRg.setOnCheckedChangeListener(this);
		
		//初始化ViewPager
		medicineEncyclopediaVpCursorIv = (ImageView) findViewById(R.id.medcine_encyclopedia_rg_cursor);
		medicineEncyclopediaVp = (ViewPager)findViewById(R.id.medicine_encyclopedia_vp);
		viewsList = new ArrayList<View>();
		
		//把"临床路径"列表、"专家解读"列表、"疾病指南"列表View添加到viewsList
		clinicPathView = getLayoutInflater().inflate(R.layout.viewpager_medicine_encyclopedia, null);
		expertCommentViewView = getLayoutInflater().inflate(R.layout.viewpager_medicine_encyclopedia, null);
		diseaseGuideView = getLayoutInflater().inflate(R.layout.viewpager_medicine_encyclopedia, null);
		clinicPathLv = (PullToRefreshListView) clinicPathView.findViewById(R.id.medicine_encyclopedia_lv);
		expertCommentViewLv = (PullToRefreshListView) expertCommentViewView.findViewById(R.id.medicine_encyclopedia_lv);
		diseaseGuideLv = (PullToRefreshListView) diseaseGuideView.findViewById(R.id.medicine_encyclopedia_lv);
		viewsList.add(clinicPathView);
		viewsList.add(expertCommentViewView);
		viewsList.add(diseaseGuideView);
		
		//设置ViewPager适配器
		medicineEncyclopediaVpAdapter = new ViewPagerAdapter(viewsList);
		medicineEncyclopediaVp.setAdapter(medicineEncyclopediaVpAdapter);
		//设置ViewPager预加载view
		medicineEncyclopediaVp.setOffscreenPageLimit(3);
		//设置ViewPager选中项
		medicineEncyclopediaVp.setCurrentItem(0);
		//设置ViewPager监听
		medicineEncyclopediaVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				//游标“滑道”距离（游标长度+占空白区域）
				int one = offset * 2 + bmpW;
				//游标平移坐标
				Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
				// Updated only after the animation is built, because the animation must start from
				// the old slot.
				currIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);//动画持续时间
				medicineEncyclopediaVpCursorIv.startAnimation(animation);
				// Checking the matching button fires onCheckedChanged, so a swipe also sets
				// newsType and can request that tab's first page just as a tap would.
				switch (position) {
				case 0:
					clinicPathRb.setChecked(true);
					break;
				case 1:
					expertCommentViewRb.setChecked(true);
					break;
				case 2:
					diseaseGuideRb.setChecked(true);
					break;
				}
			}
		});
	}
	
	/**
	 * 初始化游标滑动动画
	 */
	private void initCursor(){
		//获取游标长度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//获取屏幕宽度
		screenW = dm.widthPixels;
		//获取游标动画初始偏移量
		offset = (screenW/3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		// The image matrix shifts the drawn cursor by offset; the TranslateAnimations in
		// onPageSelected move the view on top of that shift.
		matrix.postTranslate(offset, 0);
		medicineEncyclopediaVpCursorIv.setImageMatrix(matrix);
	}
	
	@Override
    public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
    	super.requestFailedHandle(token, errorCode, errorMsg);
    	// The failure is not traced to a tab here, so every list's refresh indicator is stopped;
    	// the clinic path flag is left untouched because nothing clears it before its first page
    	// arrives.
    	if(token.method.equals("getNews")){
    		clinicPathLv.onRefreshComplete();
    		expertCommentViewLv.onRefreshComplete();
    		diseaseGuideLv.onRefreshComplete();
    		isExpertCommentViewFirstRequest = expertCommentViewList == null;
    		isDiseaseGuideFirstRequest = diseaseGuideList == null;
    	}
    }
    
    @Override
    public void alreadyBindBaseViewModel() {
    	super.alreadyBindBaseViewModel();
    	
    	// refreshData reads newsResult from this view model after each getNews reply.
    	presentModel = (MedicineEncyclopediaViewModel)baseViewModel;
    }

	@Override
    public void refreshData(TaskToken token) {
    	super.refreshData(token);
    	
		if (token.method.equals("getNews")) {
			// The reply's NewsType, not the visible tab, decides which list it fills, so a reply
			// that arrives after a tab switch still lands in its own tab; a null result changes
			// nothing.
			newsResult = presentModel.newsResult;
			if(newsResult != null){
			    if(newsResult.NewsType.equals(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH) ){
				    // Index 1 means a first load or a pull-down, so the list and adapter are
				    // replaced outright. The click and refresh listeners are attached only here,
				    // so pulls and taps reach this activity only after clinicPathList has been
				    // set.
				    if(clinicPathPageIndex == 1){
					    isClinicPathFirstRequest = false;
					    clinicPathList = newsResult;
					    clinicPathListAdapter = new MedicineEncyclopediaListAdapter(this, clinicPathList.ListNews);
					    clinicPathLv.setAdapter(clinicPathListAdapter);
					    clinicPathLv.setOnItemClickListener(this);
					    
					    clinicPathLv.setOnRefreshListener(this);
					}else{
					    // Later pages are appended to the ListNews list that was handed to the
					    // adapter, and the adapter is told to redraw.
					    clinicPathList.ListNews.addAll(newsResult.ListNews);
					    clinicPathListAdapter.notifyDataSetChanged();
					}
				    // Raised after every applied page; e.g. applying page 1 leaves the index at 2
				    // for the next pull-up.
				    clinicPathPageIndex++;
				    clinicPathLv.onRefreshComplete();
			    }else if(newsResult.NewsType.equals(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW)){
			    	if(expertCommentViewPageIndex == 1){
			    		isExpertCommentViewFirstRequest = false;
			    		expertCommentViewList = newsResult;
			    		expertCommentViewListAdapter = new MedicineEncyclopediaListAdapter(this, expertCommentViewList.ListNews);
			    		expertCommentViewLv.setAdapter(expertCommentViewListAdapter);
			    		expertCommentViewLv.setOnItemClickListener(this);
			    		
			    		expertCommentViewLv.setOnRefreshListener(this);
			    	}else{
			    		expertCommentViewList.ListNews.addAll(newsResult.ListNews);
			    		expertCommentViewListAdapter.notifyDataSetChanged();
			    	}
			    	expertCommentViewPageIndex++;
			    	expertCommentViewLv.onRefreshComplete();
			    }else if(newsResult.NewsType.equals(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE)){
			    	if(diseaseGuidePageIndex == 1){
			    		isDiseaseGuideFirstRequest = false;
					    diseaseGuideList = newsResult;
					    diseaseGuideListAdapter = new MedicineEncyclopediaListAdapter(this, diseaseGuideList.ListNews);
					    diseaseGuideLv.setAdapter(diseaseGuideListAdapter);
					    diseaseGuideLv.setOnItemClickListener(this);
					    
					    diseaseGuideLv.setOnRefreshListener(this);
					}else{
						diseaseGuideList.ListNews.addAll(newsResult.ListNews);
						diseaseGuideListAdapter.notifyDataSetChanged();
					}
					diseaseGuidePageIndex++;
					diseaseGuideLv.onRefreshComplete();
			    }
			}
		}
    }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The clinic path tab requests nothing here; its first page is requested by onResume.
		switch (checkedId) {
		case R.id.clinic_path_rb:
			medicineEncyclopediaVp.setCurrentItem(0);
			newsType = MedicinePlusConst.NEWS_TYPE_CLINIC_PATH;
			break;
		case R.id.expert_comment_view_rb:
			medicineEncyclopediaVp.setCurrentItem(1);
			newsType = MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW;
			if(isExpertCommentViewFirstRequest){
				isExpertCommentViewFirstRequest = false;
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW, expertCommentViewPageIndex);
			}
			break;
		case R.id.disease_guide_rb:
			medicineEncyclopediaVp.setCurrentItem(2);
			newsType = MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE;
			if(isDiseaseGuideFirstRequest){
				isDiseaseGuideFirstRequest = false;
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE, diseaseGuidePageIndex);
			}
			break;
		}
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	position = position - 1;//列表位置减一，对应数据下标
    	Intent intent = new Intent(MedicineEncyclopediaActivity.this, NewsDetailActivity.class);
    	// The list is chosen from newsType, the visible tab, not from parent.
    	if(newsType.equals(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH)){
    		intent.putExtra("ItemID", clinicPathList.ListNews.get(position).ItemID);
    	}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW)){
    		intent.putExtra("ItemID", expertCommentViewList.ListNews.get(position).ItemID);
    	}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE)){
    		intent.putExtra("ItemID", diseaseGuideList.ListNews.get(position).ItemID);
    	}
    	// The detail screen receives the item id and a fixed newsType of 2.
    	intent.putExtra("newsType", 2);
    	Route.route().nextControllerWithIntent(MedicineEncyclopediaActivity.this, NewsDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the visible tab is checked; once its first page is in, returning from a detail
		// screen reloads nothing.
		if(newsType.equals(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH)){
			if(isClinicPathFirstRequest){
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH, clinicPathPageIndex);
			}
		}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW)){
			if(isExpertCommentViewFirstRequest){
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW, expertCommentViewPageIndex);
			}
		}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE)){
			if(isDiseaseGuideFirstRequest){
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE, diseaseGuidePageIndex);
			}
		}
	}
	
	/**
	 * 请求获取新闻
	 * @param newsType
	 * @param pageIndex
	 */
	private void doRequestGetNews(String newsType, int pageIndex){
		// The newsType parameter shadows the field, so sending a request never changes the visible
		// tab.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("NewsType", newsType);
		// PageSize and PageIndex go as strings; the method name getNews is what refreshData and
		// requestFailedHandle match on.
		params.put("PageSize", pageSize + "");
		params.put("PageIndex", pageIndex + "");
		doTask("getNews", params);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 显示最新更新时时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(new Date(System.currentTimeMillis()));
		// Sets the last-updated text on the top (pull-down) loading layout only, showing the local
		// time of this pull.
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新 " + dateStr);

		if(newsType.equals(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH)){
			// Resetting to 1 makes the reply take refreshData's first-page branch, which replaces
			// the list instead of appending to it.
			clinicPathPageIndex = 1;
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH, clinicPathPageIndex);
		}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW)){
			expertCommentViewPageIndex = 1;
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW, expertCommentViewPageIndex);
		}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE)){
			diseaseGuidePageIndex = 1;
			doRequestGetNews(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE, diseaseGuidePageIndex);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(newsType.equals(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH)){
			// E.g. with RowsCount 45 and 20 rows per page, pulls request pages 2 and 3; after that
			// 45 is not below 45 and only the message shows.
			if (clinicPathList.ListNews.size() < clinicPathList.Paging.RowsCount) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_CLINIC_PATH, clinicPathPageIndex);
			} else {
				// No request is sent, so nothing else would end the pull; the indicator is closed
				// here half a second later, together with the no-more-content toast.
				clinicPathLv.postDelayed(new Runnable() {

					@Override
					public void run() {
						clinicPathLv.onRefreshComplete();
						ToastUtils.show(MedicineEncyclopediaActivity.this, "没有更多的内容了");
					}
				}, 500);
			}
		}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW)){
			if (expertCommentViewList.ListNews.size() < expertCommentViewList.Paging.RowsCount) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_EXPERT_COMMENT_VIEW, expertCommentViewPageIndex);
			} else {
				expertCommentViewLv.postDelayed(new Runnable() {

					@Override
					public void run() {
						expertCommentViewLv.onRefreshComplete();
						ToastUtils.show(MedicineEncyclopediaActivity.this, "没有更多的内容了");
					}
				}, 500);
			}
		}else if(newsType.equals(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE)){
			if (diseaseGuideList.ListNews.size() < diseaseGuideList.Paging.RowsCount) {
				doRequestGetNews(MedicinePlusConst.NEWS_TYPE_DISEASE_GUIDE, diseaseGuidePageIndex);
			} else {
				diseaseGuideLv.postDelayed(new Runnable() {
					@Override
					public void run() {
						diseaseGuideLv.onRefreshComplete();
						ToastUtils.show(MedicineEncyclopediaActivity.this, "没有更多的内容了");
					}
				}, 500);
			}
		}
	}
}
