/*
 * Book detail screen with a fixed title, a favorite button in the title bar and a group of four
 * tab radio buttons. Tapping the favorite button builds an addCollection request and passes it to
 * doTask. The request carries the current user's ID, the type
 * MyFavoriteActivity.FAVORITE_TYPE_TEST and a fixed product ID and remark.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.BookDetailViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

import java.util.HashMap;

/**
 * 功能描述: 书籍详情
 */
public class BookDetailActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener {

	private BookDetailViewModel presentModel;
	//详情tab
	private RadioGroup bookDetailRg;
	//目录
	private RadioButton bookCatalogRb;
	//下载
	private RadioButton bookDownloadRb;
	//设置
	private RadioButton bookSettingRb;
	//书签
	private RadioButton bookmarkRb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_detail);
		initViews();
	}

	/**
	 * 描述: 初始化控件  <br/>
	 */
	private void initViews() {

		// favoriteClickListener is declared further down, but Java runs field initializers before
		// onCreate, so it is already non-null when passed here.
		initTitleBar("眼科学", defaultLeftClickListener, favoriteClickListener, 0, R.drawable.favorite);
		bookDetailRg = (RadioGroup) findViewById(R.id.book_detail_rg);
		bookCatalogRb = (RadioButton) findViewById(R.id.tab_book_catalog_rb);
		bookDownloadRb = (RadioButton) findViewById(R.id.tab_book_download_rb);
		bookSettingRb = (RadioButton) findViewById(R.id.tab_book_setting_rb);
		bookmarkRb = (RadioButton) findViewById(R.id.tab_bookmark_rb);
		bookDetailRg.setOnCheckedChangeListener(this);
	}

	/**
	 * 描述: 收藏监听 <br/> 
	 */
	private  View.OnClickListener favoriteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doRequestAddCollection();
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	
	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	// 与ViewModel进行绑定
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// The base class binds the view model; this cast requires it to be a BookDetailViewModel,
		// which ViewModelPlist pairs with this screen.
		presentModel = (BookDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		// 基类刷新
		super.refreshData(token);

		if (token.method.equals("doRegister")) {

		}
	}
	
	private void doRequestAddCollection(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// getUser() is dereferenced directly, so this request needs UserCenter to hold a user.
		// SourcePlat is sent as the integer 2, not as a string.
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("ProductType", MyFavoriteActivity.FAVORITE_TYPE_TEST);
		params.put("ProductID","PAPER5R922SVMMJCMVKU");
		params.put("Remark", "这是个考卷");
		params.put("SourcePlat", 2);
		doTask("addCollection", params);
	}
}
