/*
 * Shows one news item. onCreate reads the item id and type from the launching Intent, then
 * initViews binds the views and requests the detail through doTask("getNewsDetail"). The reply
 * reaches refreshData, which fills the title, date, source, optional big image and HTML body from
 * the first element of the view model's list. The title-bar icon calls onClick, which sends a user
 * without an id to LoginActivity and otherwise asks doTask to add the item to favorites. A worker
 * thread and handler pair can also rebuild the body from newsContentStr with network images and
 * pass it back to the UI thread.
 */
package com.soldano.medicineplus.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.NewsDetailViewModel;
import com.soldano.medicineplus.networkservice.model.NewsDetail;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DateParse;
import com.soldano.taco.utils.MyImageGetter;
import com.soldano.taco.utils.MyTagHandler;
import com.soldano.taco.utils.ToastUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻详情页面
 */
public class NewsDetailActivity extends CommonBaseActivity implements View.OnClickListener {

	private ImageView rightTitleIv;// 收藏
	private BitmapUtils bitmapUtils;// 获取网络图片工具
	private List<NewsDetail> newsDetailList;
	private User user;
	private ImageView newsDetailIv;// 新闻大图
	private TextView newsDetailTitleTv;// 新闻标题
	private TextView newsDetailDateTv;// 新闻上传日期
	private TextView newsDetailSourceTv;// 新闻来源
	private TextView newsDetailContentTv;// 新闻内容
	private NewsDetailViewModel presentModel;
	/**
	 * Read from the "ItemID" extra and 0 when the extra is absent; it is sent as NewsID and as the
	 * favorite's ProductID.
	 */
	private int itemID; // 新闻ID
	private int newsType;// 新闻或活动类型标识
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
		// Both extras must be read before initViews, because initViews sends the request that uses
		// itemID.
		itemID = getIntent().getIntExtra("ItemID", 0);
		newsType = getIntent().getIntExtra("newsType", 0);
		initViews();
	}

	private void initViews() {
		// The icon listener is this activity, so a tap on the icon goes through onClick's login
		// check.
		initTitleBar("新闻详情", defaultLeftClickListener, this, 0, R.drawable.favorite);
		rightTitleIv = (ImageView) findViewById(R.id.common_activity_title_right_iv);
		rightTitleIv.setOnClickListener(this);
		newsDetailIv = (ImageView) findViewById(R.id.news_detail_iv);
		newsDetailTitleTv = (TextView) findViewById(R.id.news_detail_title_tv);
		newsDetailDateTv = (TextView) findViewById(R.id.news_detail_date_tv);
		newsDetailSourceTv = (TextView) findViewById(R.id.news_detail_source_tv);
		newsDetailContentTv = (TextView) findViewById(R.id.news_detail_content_tv);
		
		doRequestGetNewsDetail();
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// refreshData reads presentModel, so it relies on this cast having run before a reply
		// arrives.
		presentModel = (NewsDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getNewsDetail")) {
			newsDetailList = presentModel.newsDetailList;
			
			newsDetailTitleTv.setText(newsDetailList.get(0).Title);
			String createTime = newsDetailList.get(0).CreateTime;
			// The substring drops the first six and last seven characters before DateParse sees
			// the rest, so CreateTime needs at least 13 characters.
			newsDetailDateTv.setText(DateParse.dateParse(createTime.substring(6, createTime.length()-7)));
			newsDetailSourceTv.setText(newsDetailList.get(0).Source);
			// Kept for the worker thread, which can render this same text again off the UI thread.
			newsContentStr = newsDetailList.get(0).NewsContent;
			// The big image is shown only for type 1 items whose path contains "jpg" or "png". A
			// path such as "a.png" makes the ImageView visible, and any other path leaves its
			// layout visibility unchanged.
			if (newsType == 1 && ((newsDetailList.get(0).APPBigImgPath).contains("jpg") || (newsDetailList.get(0).APPBigImgPath).contains("png"))) {
				bitmapUtils.display(newsDetailIv, newsDetailList.get(0).APPBigImgPath);
				newsDetailIv.setVisibility(View.VISIBLE);
			}
			// The item id is passed as a string to both the image getter and the tag handler.
			newsDetailContentTv.setText(Html.fromHtml(newsDetailList.get(0).NewsContent,
					new MyImageGetter(NewsDetailActivity.this, newsDetailContentTv, ""+newsDetailList.get(0).ItemID), 
					new MyTagHandler(this, ""+newsDetailList.get(0).ItemID)));
			// Without LinkMovementMethod, links in the rendered HTML would not respond to taps.
			newsDetailContentTv.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (token.method.equals("addCollection")) {
			ToastUtils.show(this, "收藏成功！");
		}
	}

	@Override
	public void onClick(View v) {
		// user is read at each tap, so a login made after this screen opened is seen here.
		user = UserCenter.getInstance().getUser();
		if (user == null || user.ItemID == null || user.ItemID.isEmpty()) {
			Route.route().nextController(this, LoginActivity.class.getName(), Route.WITHOUT_RESULTCODE);
		} else {
			switch (v.getId()) {
			case R.id.common_activity_title_right_iv: // 收藏
				doRequestAddCollection();
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 获取新闻详情
	 */
	private void doRequestGetNewsDetail() {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("NewsID", itemID);
		doTask("getNewsDetail", paramsHashMap);
	}
	
	private String newsContentStr;
	/**
	 * Html.fromHtml calls getDrawable synchronously for each img tag, and getDrawable opens a
	 * network stream. For that reason this parsing runs on a separate thread rather than the UI
	 * thread.
	 */
	private Thread thread = new Thread(new Runnable() {	
		@Override
		public void run() {
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				URL url;
				try {
					url = new URL(source);
					drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
				} catch (Exception e) {
					e.printStackTrace();
					// A bad URL or failed stream yields null, and Html then leaves that image out
					// of the text.
					return null;
				}
				// Bounds must be set here, or the drawable draws with zero size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		Spanned sp = Html.fromHtml(newsContentStr, imgGetter, null);
		Message msg = Message.obtain();
		msg.what = 257;
		msg.obj = sp;
		// The Spanned reaches the UI thread through handler, since views may only be changed on
		// that thread.
		handler.sendMessage(msg);
		}
	});
	
	/**
	 * Created on the activity's thread, so handleMessage runs on the main looper and may safely
	 * set the TextView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 257 is the code the worker thread puts in msg.what, and messages with other codes
			// are ignored.
			if (msg.what == 257) {
				newsDetailContentTv.setText((CharSequence) msg.obj);
				newsDetailContentTv.setMovementMethod(LinkMovementMethod.getInstance());
			}
		};
	};
	
	/**
	 * 添加收藏
	 */
	private void doRequestAddCollection() {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("UserID", UserCenter.getInstance().getUser().ItemID);
		paramsHashMap.put("ProductType", MyFavoriteActivity.FAVORITE_TYPE_NEWS);
		paramsHashMap.put("ProductID", itemID+"");
		paramsHashMap.put("Remark", "");
		// ProductType and ProductID identify this news item; ProductID is sent as a string.
		paramsHashMap.put("SourcePlat", 2);
		doTask("addCollection", paramsHashMap);
	}
}
