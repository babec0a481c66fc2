/*
 * Shows one A1/A2 single-choice question inside the test detail pager and records the first answer
 * given to it. onCreateView inflates the layout, and onActivityCreated runs after it.
 * onActivityCreated reads the serialized question from the arguments and, when the question has a
 * number, looks up its status in TestDetailActivity.questionStatusList. It then builds the options
 * in initViews, which needs the view to exist. The first selection marks the status right or
 * wrong, colors the option and shows the answer and analysis. A status that is already set on
 * entry is replayed so the earlier choice shows again.
 */
package com.soldano.medicineplus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.controller.TestDetailActivity;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;
import com.soldano.medicineplus.networkservice.model.ExamQuestionStatus;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A1、A2题型,用于试题详细界面（TestDetailActivity）的ViewPager的多fragment切换
 */
public class TestA1A2Fragment extends Fragment implements View.OnClickListener, TestDetailActivity.RefreshDataListener,
		RadioGroup.OnCheckedChangeListener {

	private TestDetailActivity activity;// 该fragment所依附的activity

	private ExamQuestion examQuestion;
	private TextView testChoiceClassifyTv;// 分类
	private TextView testChoiceQuestionTv;// 问题
	private RadioGroup testChoiceRg;// 选项rg
	private TextView testChoiceAnswerTv;// 答案
	private TextView testChoiceAnswerAnalysisTv;// 答案分析
	
	private PopupWindow submitPopupWindow;
	
	/**
	 * Index of the option whose code equals the question's answer. It stays 0 if no code matches,
	 * so A is then shown as correct.
	 */
	private int answerNum;//答案对应的rb的位置
	
	private int examQuestionNum;//试题编号
	private ExamQuestionStatus examQuestionStatus;
	
	/**
	 * View ids of the option buttons in option order, used to check the saved choice by its
	 * position.
	 */
	private List<Integer> rbIdList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		examQuestion = (ExamQuestion) getArguments().getSerializable("question");
		examQuestionNum = examQuestion.Num;
		if (examQuestionNum != 0) {
			// Num counts from 1 while the shared list is 0-based, so question 5 reads index 4. Num
			// 0 leaves the status null, and then nothing is recorded or restored.
			examQuestionStatus = TestDetailActivity.questionStatusList.get(examQuestionNum-1);
		}
		rbIdList = new ArrayList<Integer>();
		
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 分类
		testChoiceClassifyTv = (TextView) getView().findViewById(R.id.test_choice_classify_tv);
		// 问题
		testChoiceQuestionTv = (TextView) getView().findViewById(R.id.test_choice_question_tv);
		// 答案
		testChoiceAnswerTv = (TextView) getView().findViewById(R.id.test_choice_answer_tv);
		// 答案解析
		testChoiceAnswerAnalysisTv = (TextView) getView().findViewById(R.id.test_choice_answer_analysis_tv);
		// 选项rg
		testChoiceRg = (RadioGroup) getView().findViewById(R.id.test_choice_rg);
		
		if (examQuestionNum == 0) {
			testChoiceQuestionTv.setText(examQuestion.Question);
		} else {
			testChoiceQuestionTv.setText(examQuestionNum + "." + examQuestion.Question);
		}

		for (int i = 0; i < examQuestion.ListAnswers.size(); i++) {
			RadioButton rb = new RadioButton(getActivity());
			rb.setButtonDrawable(R.drawable.selector_checkbox);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
			rb.setTextColor(getResources().getColor(R.color.common_text));
			rb.setPadding(10, 20, 10, 20);
			// 65 is 'A', so option i is lettered A, B, C and so on; i = 2 gives "C.".
			rb.setText((char) (65 + i) + "." + examQuestion.ListAnswers.get(i).Answer);
			if (examQuestion.ListAnswers.get(i).AnsweCode.equals(examQuestion.Answer)) {
				answerNum = i;
			}
			// The tag keeps the option's position, which the listener stores as answerPos.
			rb.setTag(i);
			testChoiceRg.addView(rb);
			// The id is read after addView because RadioGroup assigns an id to a child added
			// without one.
			rbIdList.add(rb.getId());
		}
		testChoiceAnswerTv.setText("正确答案：" + (char)(65+answerNum));
		testChoiceAnswerAnalysisTv.setText(examQuestion.Remark);
		
		testChoiceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any selection shows the correct answer and analysis, even when no status is
				// tracked.
				if (testChoiceAnswerTv.getVisibility() != View.VISIBLE) {
					testChoiceAnswerTv.setVisibility(View.VISIBLE);
					testChoiceAnswerAnalysisTv.setVisibility(View.VISIBLE);
				}

				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				if (checkedId != group.getChildAt(answerNum).getId()) {
					// Only an unanswered status (isRight 0) is updated, so the first choice is
					// final. A wrong choice sets isRight to 2, saves the chosen position, writes
					// the question through DBHelper under the testName intent extra and turns the
					// option red. Later choices change nothing.
					if (examQuestionStatus != null && examQuestionStatus.isRight == 0) {
						examQuestionStatus.isRight = 2;
						examQuestionStatus.answerPos = (Integer) group.findViewById(checkedId).getTag();
						
						DBHelper dbHelper = DBHelper.getInstance(getActivity());
						dbHelper.addQuestion(getActivity().getIntent().getStringExtra("testName"), examQuestion);
						
						rb.setTextColor(getResources().getColor(R.color.red_01));
					}
				} else {
					if (examQuestionStatus != null && examQuestionStatus.isRight == 0) {
						// A right first choice sets isRight to 1 and turns the option blue.
						// Nothing is written to the database on this path.
						examQuestionStatus.isRight = 1;
						examQuestionStatus.answerPos = (Integer) group.findViewById(checkedId).getTag();
						
						rb.setTextColor(getResources().getColor(R.color.blue_01));
					}
				}
			}
		});
		
		// Restores a choice saved in the shared status. check() fires the listener above, which
		// only shows the answer views because isRight is already non-zero.
		if (examQuestionStatus == null) return;
		if (examQuestionStatus.isRight == 1) {
			testChoiceRg.check(rbIdList.get(examQuestionStatus.answerPos));
			testChoiceAnswerTv.setVisibility(View.VISIBLE);
			testChoiceAnswerAnalysisTv.setVisibility(View.VISIBLE);
			RadioButton rb = (RadioButton) testChoiceRg.findViewById(rbIdList.get(examQuestionStatus.answerPos));
			rb.setTextColor(getResources().getColor(R.color.blue_01));
		} else if (examQuestionStatus.isRight == 2) {
			testChoiceRg.check(rbIdList.get(examQuestionStatus.answerPos));
			testChoiceAnswerTv.setVisibility(View.VISIBLE);
			testChoiceAnswerAnalysisTv.setVisibility(View.VISIBLE);
			RadioButton rb = (RadioButton) testChoiceRg.findViewById(rbIdList.get(examQuestionStatus.answerPos));
			rb.setTextColor(getResources().getColor(R.color.red_01));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_test_a1a2, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void refreshData(TaskToken token, MainPageViewModel presentModel) {
		
	}
	
	/**
	 * Empty; selections are handled by the anonymous listener set in initViews.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
}
