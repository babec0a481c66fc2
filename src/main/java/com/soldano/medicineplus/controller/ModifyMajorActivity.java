/*
 * Lets the user pick a major from a three-level hierarchy parsed by MajorParse, shown as three
 * lists where a tap in one level fills the next. The latest tap at any level sets majorValue and
 * majorText, so the saved choice can be an item at any of the three levels. The title's right text
 * sends an editUserInfo request with majorValue. When refreshData sees that task, it stores the
 * value on the cached user, returns the text to the caller with result code 15, and finishes.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.MajorListAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.xmlparse.Major;
import com.soldano.medicineplus.xmlparse.MajorOne;
import com.soldano.medicineplus.xmlparse.MajorParse;
import com.soldano.medicineplus.xmlparse.MajorTwo;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类功能描述：修改专业的Activity
 */
public class ModifyMajorActivity extends CommonBaseActivity implements
		View.OnClickListener {

	/** 专业选项点击的值用于修改专业 */
	private String majorValue;
	/**
	 * Display text of the current choice, returned to the caller; majorValue is what gets sent and
	 * stored.
	 */
	private String majorText;
	private ListView majorOneLv;
	private ListView majorTwoLv;
	private ListView majorThreeLv;
	private MajorListAdapter majorOneListAdapter;
	private MajorListAdapter majorTwoListAdapter;
	private MajorListAdapter majorThreeListAdapter;
	/**
	 * Items of each level; the second and third lists are replaced whenever an item is chosen in
	 * the level above.
	 */
	private List<MajorOne> majorOneList;
	private List<MajorTwo> majorTwoList;
	private List<Major> majorThreeList;

	/**
	 * Text-only copies of each level, used to build the adapters.
	 */
	private List<String> majorOneTextList;
	private List<String> majorTwoTextList;
	private List<String> majorThreeTextList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_major);
		initViews();
	}

	/**
	 * 方法功能描述：初始化视图
	 */
	private void initViews() {
		initTitleBar("修改专业", defaultLeftClickListener, ModifyMajorActivity.this,
				"确定");
		majorOneLv = (ListView) findViewById(R.id.major_one_lv);
		majorTwoLv = (ListView) findViewById(R.id.major_two_lv);
		majorThreeLv = (ListView) findViewById(R.id.major_three_lv);
		// If parsing or building the first level throws, the exception is printed and the item
		// listeners below are never set.
		try {
			MajorParse majorParse = new MajorParse(ModifyMajorActivity.this);
			majorOneList = majorParse.parse();
			majorOneTextList = new ArrayList<String>();
			for (int i = 0; i < majorOneList.size(); i++) {
				majorOneTextList.add(majorOneList.get(i).Text);
			}
			majorOneListAdapter = new MajorListAdapter(
					ModifyMajorActivity.this, majorOneTextList);
			majorOneLv.setAdapter(majorOneListAdapter);
			majorOneLv
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Tapping the row that is already selected does nothing, so the lower
							// levels keep their state.
							if (majorOneListAdapter.getSelectorItem() != arg2) {
								majorOneListAdapter.setSelectorItem(arg2);
								majorOneListAdapter.notifyDataSetChanged();
								majorTwoList = majorOneList.get(arg2).majorTwoList;
								majorTwoTextList = new ArrayList<String>();
								if (majorTwoList.size() > 0) {
									for (int i = 0; i < majorTwoList.size(); i++) {
										majorTwoTextList
												.add(majorTwoList.get(i).Text);
									}
								}
								// Level two is rebuilt from the chosen item's children, and level
								// three gets an empty adapter. This keeps a third-level list from
								// an earlier branch from staying on screen.
								majorTwoListAdapter = new MajorListAdapter(
										ModifyMajorActivity.this,
										majorTwoTextList);
								majorTwoLv.setAdapter(majorTwoListAdapter);
								majorThreeTextList = new ArrayList<String>();
								majorThreeListAdapter = new MajorListAdapter(
										ModifyMajorActivity.this,
										majorThreeTextList);
								majorThreeLv
										.setAdapter(majorThreeListAdapter);
								// The first-level item becomes the choice until a lower level is
								// tapped. For example, tapping level one and then level two leaves
								// the level-two Value.
								majorValue = majorOneList.get(arg2).Value;
								majorText = majorOneList.get(arg2).Text;
							}

						}
					});
			majorTwoLv
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if (majorTwoListAdapter.getSelectorItem() != arg2) {
								majorTwoListAdapter.setSelectorItem(arg2);
								majorTwoListAdapter.notifyDataSetChanged();
								// majorTwoList is the list built for the current first-level
								// choice, so arg2 indexes the same rows its adapter shows.
								majorThreeList = majorTwoList.get(arg2).majorThreeList;
								majorThreeTextList = new ArrayList<String>();
								if (majorThreeList.size() > 0) {
									for (int i = 0; i < majorThreeList.size(); i++) {
										majorThreeTextList
												.add(majorThreeList.get(i).Text);
									}
								}
								majorThreeListAdapter = new MajorListAdapter(
										ModifyMajorActivity.this,
										majorThreeTextList);
								majorThreeLv
										.setAdapter(majorThreeListAdapter);
								majorValue = majorTwoList.get(arg2).Value;
								majorText = majorTwoList.get(arg2).Text;
							}
						}
					});
			majorThreeLv
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if (majorThreeListAdapter.getSelectorItem() != arg2) {
								majorThreeListAdapter.setSelectorItem(arg2);
								majorThreeListAdapter.notifyDataSetChanged();
								// A third-level tap replaces any choice made at the upper levels.
								majorValue = majorThreeList.get(arg2).Value;
								majorText = majorThreeList.get(arg2).Text;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void requestFailedHandle(TaskToken taskToken, int errorCode,
			String errorMessage) {
		super.requestFailedHandle(taskToken, errorCode, errorMessage);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
	}

	@Override
	public void refreshData(TaskToken taskToken) {
		super.refreshData(taskToken);
		// Handles completion of the editUserInfo task started in doRequestEditUserInfo.
		if (taskToken.method.equals("editUserInfo")) {
			Intent intent = new Intent();
			User user = UserCenter.getInstance().getUser();
			// The caller receives the display text under modifyResult with result code 15, while
			// the cached user's Professional gets the Value.
			setResult(15, intent.putExtra("modifyResult", majorText));
			user.Professional = majorValue;
			UserCenter.getInstance().setUser(user);
			ToastUtils.show(ModifyMajorActivity.this, "修改成功");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_title_right_tv:
			doRequestEditUserInfo();
			break;
		}
	}

	/**
	 * 方法功能描述：点击右上角确定按钮发送请求修改用户专业
	 */
	private void doRequestEditUserInfo() {
		// Nothing is sent until some level has been tapped, because majorValue starts null.
		if (majorValue != null) {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			// The request identifies the user by the cached user's ItemID and sends only the new
			// Professional value.
			parameters.put("ItemID", UserCenter.getInstance().getUser().ItemID);
			parameters.put("Professional", majorValue);
			doTask("editUserInfo", parameters);
		}
	}

}
