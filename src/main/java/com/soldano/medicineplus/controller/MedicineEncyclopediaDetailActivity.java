/*
 * Shows one news item's title, date, source and HTML body, and lets a logged-in user add it to
 * their collection from the title bar icon. onResume sends getNewsDetail with the ItemID extra,
 * and refreshData fills the views from the first entry of the view model's newsDetailList. A tap
 * on the icon sends addCollection, and refreshData confirms its success with a toast.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.MedicineEncyclopediaDetailViewModel;
import com.soldano.medicineplus.networkservice.model.NewsDetail;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DateParse;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 医药百科详情
 */
public class MedicineEncyclopediaDetailActivity extends CommonBaseActivity implements View.OnClickListener{
	private TextView medicineEncyclopediaDetailTitleTv, medicineEncyclopediaDetailDateTv, medicineEncyclopediaDetailSourceTv, 
					 medicineEncyclopediaDetailContentTv;
	private ImageView rightTitleIv;
	private MedicineEncyclopediaDetailViewModel presentModel;
	private User user;
	private List<NewsDetail> newsDetailList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_encyclopedia_detail);
		initViews();
	}
	
	private void initViews(){
		//初始化标题栏
		initTitleBar("", defaultLeftClickListener, this, 0, R.drawable.favorite);
		rightTitleIv = (ImageView)findViewById(R.id.common_activity_title_right_iv);
		rightTitleIv.setOnClickListener(this);
		medicineEncyclopediaDetailTitleTv = (TextView) findViewById(R.id.medicine_encyclopedia_detail_title_tv);
		medicineEncyclopediaDetailDateTv = (TextView) findViewById(R.id.medicine_encyclopedia_detail_date_tv);
		medicineEncyclopediaDetailSourceTv = (TextView) findViewById(R.id.medicine_encyclopedia_detail_source_tv);
		medicineEncyclopediaDetailContentTv = (TextView) findViewById(R.id.medicine_encyclopedia_detail_content_tv);
	}
	
	@Override
    public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
    	super.requestFailedHandle(token, errorCode, errorMsg);
    }
    
    @Override
    public void alreadyBindBaseViewModel() {
    	super.alreadyBindBaseViewModel();
    	
    	presentModel = (MedicineEncyclopediaDetailViewModel)baseViewModel;
    }

	@Override
    public void refreshData(TaskToken token) {
    	super.refreshData(token);
    	
		if (token.method.equals("getNewsDetail")) {
			newsDetailList = presentModel.newsDetailList;
			// Only element 0 of the returned list is displayed.
			medicineEncyclopediaDetailTitleTv.setText(newsDetailList.get(0).Title);
			String date = newsDetailList.get(0).CreateTime;
			// CreateTime loses its first six and last seven characters before DateParse formats
			// the rest; a string shorter than 13 characters makes substring throw.
			medicineEncyclopediaDetailDateTv.setText(DateParse.dateParse(date.substring(6, date.length()-7)));
			medicineEncyclopediaDetailSourceTv.setText(newsDetailList.get(0).Source);
			medicineEncyclopediaDetailContentTv.setText(Html.fromHtml(newsDetailList.get(0).NewsContent));
			// The body is parsed as HTML, and LinkMovementMethod makes its links respond to taps.
			medicineEncyclopediaDetailContentTv.setMovementMethod(LinkMovementMethod.getInstance());
		}else if(token.method.equals("addCollection")){
			ToastUtils.show(this, "收藏成功！");
		}
    }
	
	@Override
	public void onClick(View v) {
		// A null user or an empty or null ItemID counts as logged out and opens the login screen
		// instead of collecting. The user is read at each tap, so a login made from here counts.
		user = UserCenter.getInstance().getUser();
		if(user == null || user.ItemID == null || user.ItemID.isEmpty()){
			Route.route().nextController(MedicineEncyclopediaDetailActivity.this, LoginActivity.class.getName(), Route.WITHOUT_RESULTCODE);
		} else {
			switch (v.getId()) {
			case R.id.common_activity_title_right_iv:
				doRequestAddCollection();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the detail is fetched again each time the screen returns, e.g.
		// after the login screen closes.
		doRequestGetNewsDetail();
	}
	
	/**
	 * 请求获取医药百科详情
	 */
	private void doRequestGetNewsDetail(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A missing ItemID extra sends 0 as NewsID.
		params.put("NewsID", getIntent().getIntExtra("ItemID", 0));
		doTask("getNewsDetail", params);
	}
	
	/**
	 * 请求添加收藏
	 */
	private void doRequestAddCollection(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Reached only from onClick after the user and its ItemID passed the check there.
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("ProductType", MyFavoriteActivity.FAVORITE_TYPE_NEWS);
		// ProductID is sent as a string, while the detail request sends the same id as an int.
		params.put("ProductID", getIntent().getIntExtra("ItemID", 0) + "");
		params.put("Remark", "");
		params.put("SourcePlat", 2);
		doTask("addCollection", params);
	}
}
