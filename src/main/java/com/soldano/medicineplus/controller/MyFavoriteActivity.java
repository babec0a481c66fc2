/*
 * Shows the user's saved favorites in four tabs: books, tests, videos and news. The tabs are a
 * RadioGroup and a ViewPager, each of which switches the other, and an animated cursor slides
 * under the selected tab. A tab's list is requested through doTask("getCollectionList") while its
 * first-request flag is still set. refreshData routes each response by token.method and fills the
 * list named by the result's ProductType. A long click confirms a delete and saves the row's
 * position and type, and the delCollection response removes that row. Clicking a book first
 * fetches its courseware before opening a detail page, while tests, videos and news open their
 * detail pages directly.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.FavoriteBookListAdapter;
import com.soldano.medicineplus.adapter.FavoriteNewsListAdapter;
import com.soldano.medicineplus.adapter.FavoriteTestListAdapter;
import com.soldano.medicineplus.adapter.FavoriteVideoGridAdapter;
import com.soldano.medicineplus.adapter.ViewPagerAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.MyFavoriteViewModel;
import com.soldano.medicineplus.networkservice.model.Collection;
import com.soldano.medicineplus.networkservice.model.CollectionResult;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * These values are sent as ProductType in list requests and compared with the ProductType of
	 * each list response, so they must match the server's codes.
	 */
	public static final int FAVORITE_TYPE_VIDEO = 1;// 收藏类型:视频
	public static final int FAVORITE_TYPE_TEST = 2;// 收藏类型:试题
	public static final int FAVORITE_TYPE_BOOK = 3;// 收藏类型:医学图书
	public static final int FAVORITE_TYPE_NEWS = 4;// 收藏类型:新闻

	private RadioGroup myFavoriteRg;
	private RadioButton bookRb, testRb, videoRb, newsRb;
	private ViewPager myFavoriteVp;

	private ViewPagerAdapter myFavoriteVpAdapter;
	private List<View> viewList;
	private View bookView, testView, videoView, newsView;
	private ListView bookLv, testLv, newsLv;
	private GridView videoGv;

	/**
	 * Each flag stays true until a list response of that type arrives, and onCheckedChanged sends
	 * a request only while it is true, so a loaded tab is not fetched again when revisited.
	 */
	private boolean isBookFirstRequest, isTestFirstRequest,
			isVideoFirstRequest, isNewsFirstRequest;// 是否第一次请求数据
	/**
	 * Holds the latest list response taken from the view model; refreshData reads its ProductType
	 * to decide which tab it fills.
	 */
	private CollectionResult collectionResult;
	private List<Collection> bookList, testList, videoList, newsList;
	private FavoriteBookListAdapter bookListAdapter;
	private FavoriteTestListAdapter testListAdapter;
	private FavoriteNewsListAdapter newsListAdapter;
	private FavoriteVideoGridAdapter videoGridAdapter;
	/**
	 * Follows the checked tab and picks the list a confirmed delete reads from.
	 */
	private int favoriteType;
	/**
	 * delPos and delType are saved when a delete is confirmed and read later in refreshData,
	 * because the delete response carries no row information.
	 */
	private int delPos;
	private int delType;

	private ImageView rgCursor;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int screenW;
	private MyFavoriteViewModel presentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorite);
		isBookFirstRequest = true;
		isTestFirstRequest = true;
		isVideoFirstRequest = true;
		isNewsFirstRequest = true;
		initCursor();
		initViews();
	}

	/**
	 * Centres the cursor image under the first of four equal tab slots by shifting its image
	 * matrix.
	 */
	private void initCursor() {
		rgCursor = (ImageView) findViewById(R.id.rg_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels; // 获取屏幕宽度
		// Example: a 1080 px screen and a 100 px cursor give (270 - 100) / 2 = 85 px of margin on
		// each side of the cursor within a slot.
		offset = (screenW / 4 - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		rgCursor.setImageMatrix(matrix); // 设置动画初始位置
	}

	private void initViews() {
		initTitleBar(R.string.title_my_favorite, defaultLeftClickListener);
		myFavoriteRg = (RadioGroup) findViewById(R.id.my_favorite_rg);
		bookRb = (RadioButton) findViewById(R.id.book_rb);
		testRb = (RadioButton) findViewById(R.id.test_rb);
		videoRb = (RadioButton) findViewById(R.id.video_rb);
		newsRb = (RadioButton) findViewById(R.id.news_rb);
		myFavoriteRg.setOnCheckedChangeListener(this);

		myFavoriteVp = (ViewPager) findViewById(R.id.my_favorite_vp);
		viewList = new ArrayList<View>();
		bookView = getLayoutInflater().inflate(
				R.layout.viewpager_favorite_book, null);
		testView = getLayoutInflater().inflate(
				R.layout.viewpager_favorite_test, null);
		videoView = getLayoutInflater().inflate(
				R.layout.viewpager_favorite_video, null);
		newsView = getLayoutInflater().inflate(
				R.layout.viewpager_favorite_news, null);
		bookLv = (ListView) bookView.findViewById(R.id.book_lv);
		testLv = (ListView) testView.findViewById(R.id.test_lv);
		videoGv = (GridView) videoView.findViewById(R.id.video_gv);
		newsLv = (ListView) newsView.findViewById(R.id.news_lv);
		viewList.add(bookView);
		viewList.add(testView);
		viewList.add(videoView);
		viewList.add(newsView);
		myFavoriteVpAdapter = new ViewPagerAdapter(viewList);
		myFavoriteVp.setAdapter(myFavoriteVpAdapter);
		// A limit of 3 keeps all four pages in memory, so switching tabs does not recreate their
		// list views.
		myFavoriteVp.setOffscreenPageLimit(3);
		myFavoriteVp.setCurrentItem(0);
		myFavoriteVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Distance from one slot's cursor position to the next: 2 * 85 + 100 = 270 px in the
			// example above, which is one quarter of the screen width.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The animation runs from the old page's x offset to the new page's offset, so it
				// must be built before currIndex is overwritten. With setFillAfter the cursor
				// stays at the end position after the animation.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);// 完成后图片停止移动
				animation.setDuration(300);
				rgCursor.startAnimation(animation);
				// Checking a button fires onCheckedChanged, which also loads the page's list if
				// needed, so a swipe loads data the same way a tab tap does.
				switch (position) {
				case 0:
					bookRb.setChecked(true);
					break;
				case 1:
					testRb.setChecked(true);
					break;
				case 2:
					videoRb.setChecked(true);
					break;
				case 3:
					newsRb.setChecked(true);
					break;
				}
			}
		});
		// Loads the book list for the first page on creation, because no checked-change event has
		// fired yet to request it.
		favoriteType = FAVORITE_TYPE_BOOK;
		doRequestGetCollectionList(favoriteType);// 默认显示第0页:收藏的医学图书
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// refreshData reads every result through presentModel, which is set here from the bound
		// base view model.
		presentModel = (MyFavoriteViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// The strings compared here are the task names passed to doTask, which is how each
		// response is matched to its request.
		if (token.method.equals("getCollectionList")) {
			collectionResult = presentModel.collectionResult;
			
			if (collectionResult!= null) {
			// The tab is chosen from the response's ProductType rather than favoriteType, so a
			// response that arrives after the user has switched tabs still fills its own list.
			// Each branch builds the adapter over the list field itself, so a later remove on that
			// field shows in the view after notifyDataSetChanged.
			if (collectionResult.ProductType == FAVORITE_TYPE_BOOK) {// 图书收藏列表
				isBookFirstRequest = false;
				bookList = collectionResult.ListCollection;
				bookListAdapter = new FavoriteBookListAdapter(this, bookList);
				bookLv.setAdapter(bookListAdapter);
				bookLv.setOnItemClickListener(this);
				bookLv.setOnItemLongClickListener(this);
			} else if (collectionResult.ProductType == FAVORITE_TYPE_TEST) {// 试题收藏列表
				isTestFirstRequest = false;
				testList = collectionResult.ListCollection;
				testListAdapter = new FavoriteTestListAdapter(this, testList);
				testLv.setAdapter(testListAdapter);
				testLv.setOnItemClickListener(this);
				testLv.setOnItemLongClickListener(this);
			} else if (collectionResult.ProductType == FAVORITE_TYPE_VIDEO) {// 视频收藏列表
				isVideoFirstRequest = false;
				videoList = collectionResult.ListCollection;
				videoGridAdapter = new FavoriteVideoGridAdapter(this, videoList);
				videoGv.setAdapter(videoGridAdapter);
				videoGv.setOnItemClickListener(this);
				videoGv.setOnItemLongClickListener(this);
			} else if (collectionResult.ProductType == FAVORITE_TYPE_NEWS) {// 新闻收藏列表
				isNewsFirstRequest = false;
				newsList = collectionResult.ListCollection;
				newsListAdapter = new FavoriteNewsListAdapter(this, newsList);
				newsLv.setAdapter(newsListAdapter);
				newsLv.setOnItemClickListener(this);
				newsLv.setOnItemLongClickListener(this);
			}
			}
		} else if (token.method.equals("delCollection")) {
			// The removal uses delType and delPos, both set when the delete was confirmed, so a
			// response that arrives after the user has switched tabs still removes that row.
			if (delType == FAVORITE_TYPE_BOOK) {
				// Removes the row from the same list object the adapter displays, then notifies
				// the adapter so the view redraws.
				bookList.remove(delPos);
				bookListAdapter.notifyDataSetChanged();
			} else if (delType == FAVORITE_TYPE_TEST) {
				testList.remove(delPos);
				testListAdapter.notifyDataSetChanged();
			} else if (delType == FAVORITE_TYPE_VIDEO) {
				videoList.remove(delPos);
				videoGridAdapter.notifyDataSetChanged();
			} else if (delType == FAVORITE_TYPE_NEWS) {
				newsList.remove(delPos);
				newsListAdapter.notifyDataSetChanged();
			}
			// Shown whenever a delCollection response reaches refreshData, regardless of which
			// branch above matched.
			ToastUtils.show(this, "删除成功");
		} else if (token.method.equals("getCourseWare")) {
			List<CourseWare> courseWareList = presentModel.courseWareList;
			// A result without courseware entries opens nothing.
			if (courseWareList == null || courseWareList.isEmpty()) {
				return;
			}
			Intent intent = new Intent(this, BookDetailNewActivity.class);
			// Only the first courseware entry is used for the detail page.
			intent.putExtra("url", courseWareList.get(0).AppCoursePath);
			intent.putExtra("courseCode", courseWareList.get(0).KJCode);
			Route.route().nextControllerWithIntent(this, BookDetailNewActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case moves the pager to the matching page, records the type for later deletes, and
		// requests the list only if that type has not loaded yet.
		switch (checkedId) {
		case R.id.book_rb:
			myFavoriteVp.setCurrentItem(0);
			favoriteType = FAVORITE_TYPE_BOOK;
			if (isBookFirstRequest) {
				doRequestGetCollectionList(favoriteType);
			}
			break;
		case R.id.test_rb:
			myFavoriteVp.setCurrentItem(1);
			favoriteType = FAVORITE_TYPE_TEST;
			if (isTestFirstRequest) {
				doRequestGetCollectionList(favoriteType);
			}
			break;
		case R.id.video_rb:
			myFavoriteVp.setCurrentItem(2);
			favoriteType = FAVORITE_TYPE_VIDEO;
			if (isVideoFirstRequest) {
				doRequestGetCollectionList(favoriteType);
			}
			break;
		case R.id.news_rb:
			myFavoriteVp.setCurrentItem(3);
			favoriteType = FAVORITE_TYPE_NEWS;
			if (isNewsFirstRequest) {
				doRequestGetCollectionList(favoriteType);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parent's id tells which tab was clicked, and position indexes that tab's backing
		// list. Books need a getCourseWare round trip, and refreshData opens the detail page once
		// it returns.
		switch (parent.getId()) {
		case R.id.book_lv:
			doRequestGetCourseWare(bookList.get(position).KJCode);
			break;
		case R.id.test_lv:
			Intent testIntent = new Intent(this, TestDetailActivity.class);
			// The values are concatenated with "" so the extras are passed as strings.
			testIntent.putExtra("KJItemID", "" + testList.get(position).KJCode);
			testIntent.putExtra("testName", "" + testList.get(position).CollectionTitle);
			Route.route().nextControllerWithIntent(this, TestDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, testIntent);
			break;
		case R.id.video_gv:
			Intent videoIntent = new Intent(this, VideoDetailActivity.class);
			videoIntent.putExtra("KJItemID", "" + videoList.get(position).KJCode);
			videoIntent.putExtra("KJName", videoList.get(position).CollectionTitle);
			videoIntent.putExtra("PicUrl", videoList.get(position).PicUrl);
			Route.route().nextControllerWithIntent(this, VideoDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, videoIntent);
			break;
		case R.id.news_lv:
			// ProductID is stored as a string and parsed here; a non-numeric value throws
			// NumberFormatException.
			int itemID = Integer.parseInt(newsList.get(position).ProductID);
			Intent newsIntent = new Intent(this, NewsDetailActivity.class);
			newsIntent.putExtra("ItemID", itemID);
			Route.route().nextControllerWithIntent(this, NewsDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, newsIntent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can measure time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Requests page 1 with a page size of 100, so at most 100 favorites of the given type are
	 * loaded.
	 */
	private void doRequestGetCollectionList(int productType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("ProductType", productType);// 1-视频，2-题库,3-图书,4-新闻
		params.put("PageSize", "100");
		params.put("PageIndex", "1");
		doTask("getCollectionList", params);
	}

	/**
	 * Sends the favorite's ItemID as a string; refreshData handles the reply under the
	 * "delCollection" task name.
	 */
	private void doRequsetDelCollection(int itemID) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("ItemID", itemID + "");
		doTask("delCollection", params);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View clickedView,
			final int position, long id) {
		// Returning true below consumes the long click, so onItemClick does not also fire for the
		// same touch.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position and type are kept so refreshData can remove the same row once the
				// server confirms. The list is picked by favoriteType, which follows the checked tab.
				delPos = position;
				delType = favoriteType;
				if (favoriteType == FAVORITE_TYPE_BOOK) {
					doRequsetDelCollection(bookList.get(position).ItemID);
				} else if (favoriteType == FAVORITE_TYPE_TEST) {
					doRequsetDelCollection(testList.get(position).ItemID);
				} else if (favoriteType == FAVORITE_TYPE_VIDEO) {
					doRequsetDelCollection(videoList.get(position).ItemID);
				} else if (favoriteType == FAVORITE_TYPE_NEWS) {
					doRequsetDelCollection(newsList.get(position).ItemID);
				}
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.cancel();
					}
				});

		builder.create().show();
		return true;
	}
	
	/**
	 * Used only for book clicks; the course code comes from the clicked book's KJCode.
	 */
	private void doRequestGetCourseWare(String courseCode) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("CourseCode", courseCode);
		doTask("getCourseWare", params);
	}
}
