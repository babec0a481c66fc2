/*
 * Shows one group of questions sent by MistakeActivity. It reads the testName extra for the title
 * and the questionList entry of the nested question bundle. It then picks a fragment by the first
 * question's ItemType and puts it into the R.id.fl container. Types 1 and 2 get TestA1A2Fragment
 * with only the first question and a type argument of 2. Types 3 and 4 get TestA3A4Fragment, and
 * type 5 gets TestB1Fragment, each with the whole list.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.fragment.TestA1A2Fragment;
import com.soldano.medicineplus.fragment.TestA3A4Fragment;
import com.soldano.medicineplus.fragment.TestB1Fragment;
import com.soldano.medicineplus.model.MistakeDetailViewModel;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;
import com.soldano.taco.base.CommonBaseFragmentActivity;
import com.soldano.taco.tasktool.TaskToken;

import java.io.Serializable;
import java.util.List;

/**
 * 类功能描述：错误详情
 */
public class MistakeDetailActivity extends CommonBaseFragmentActivity {

	/** 显示不同模式试题的fragment数组 */
	private Fragment[] mFragments;

	/** Fragment管理 */
	private FragmentManager fragmentManager;
	/** Fragment事务管理 */
	private FragmentTransaction fragmentTransaction;

	private List<ExamQuestion> examList;

	private MistakeDetailViewModel presentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mistake_detail);
		initViews();
	}

	/**
	 * 方法功能描述：初始化viws
	 */
	private void initViews() {
		Intent intent = getIntent();
		initTitleBar(intent.getStringExtra("testName"),
				defaultLeftClickListener);
		Bundle bundle = getIntent().getExtras();
		Bundle bundle1 = bundle.getBundle("question");
		examList = (List<ExamQuestion>) bundle1
				.getSerializable("questionList");
		// The list is absent when MistakeActivity's ItemType matched none of its cases; the
		// container then stays empty.
		if(examList==null||examList.size()==0){
			return;
		}
		// In lists built by MistakeActivity, item 0 is the tapped parent entry, so its type
		// decides the layout for the whole group.
		int type = Integer.parseInt(examList.get(0).ItemType);
		switch (type) {
		case 1:
		case 2:
			TestA1A2Fragment examA12 = new TestA1A2Fragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 2);
			bundle2.putSerializable("question", examList.get(0));
			examA12.setArguments(bundle2);
			// replace removes whatever fragment R.id.fl already holds, so the container shows one
			// fragment at a time.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl, examA12).commit();
			break;
		case 3:
		case 4:
			TestA3A4Fragment examA34 = new TestA3A4Fragment();
			Bundle bundle3 = new Bundle();
			// Children follow their parent in this list, so the fragment receives the group in the
			// order MistakeActivity built it.
			bundle3.putSerializable("questionList", (Serializable) examList);
			examA34.setArguments(bundle3);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl, examA34).commit();
			break;
		case 5:
			TestB1Fragment examB1 = new TestB1Fragment();
			Bundle bundle4 = new Bundle();
			bundle4.putSerializable("questionList", (Serializable) examList);
			examB1.setArguments(bundle4);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl, examB1).commit();
			break;
		}
	}

	private void initFragments() {
	}

	@Override
	public void requestFailedHandle(TaskToken taskToken, int errorCode,
			String errorMessage) {
		super.requestFailedHandle(taskToken, errorCode, errorMessage);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (MistakeDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken taskToken) {
		super.refreshData(taskToken);
		if (taskToken.method.equals("getExamPaper")) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
