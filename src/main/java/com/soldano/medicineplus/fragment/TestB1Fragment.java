/*
 * Renders one shared-option question group. Element 0 of the "questionList" argument holds the
 * stem, the analysis remark and the lettered options, and each later element is a sub-question
 * answered by picking one of those options. onActivityCreated reads the arguments, links each
 * sub-question to its entry in TestDetailActivity.questionStatusList, counts those already
 * answered, then calls initViews to build the views. Answers are taken strictly in order:
 * useChoiceCount is both the count of answered sub-questions and the index of the one the next
 * radio check answers. Statuses are changed in place, so marks made here are seen through the
 * shared list.
 */
package com.soldano.medicineplus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class TestB1Fragment extends Fragment implements View.OnClickListener, TestDetailActivity.RefreshDataListener,
		RadioGroup.OnCheckedChangeListener {
	
	private TextView testB1QuestionTv;
	
	private LinearLayout testB1Ll;
	
	private RadioGroup testB1Rg;
	
	private TextView testB1AnswerAnalysisTv;

	//试卷的问题信息集合
	private List<ExamQuestion> examQuestionList;
	
	//试卷的问题状态集合
	private List<ExamQuestionStatus> examQuestionStatusList;
	
	private List<TextView> questionTvList;
	
	private List<TextView> answerTvList;
	
	/**
	 * Index into the stem's options of the correct answer for each sub-question; slot i-1 belongs
	 * to list element i.
	 */
	private int[] answerPosArray;
	
	/**
	 * Number of sub-questions answered so far and the index of the next one to answer; it is
	 * seeded from saved statuses, so a reopened page resumes after the last answered one.
	 */
	private int useChoiceCount;
	
	/**
	 * Wrong picks made since the fragment was created; unlike useChoiceCount it is not seeded from
	 * saved statuses.
	 */
	private int errorChoiceCount;
	
	private TestDetailActivity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		examQuestionList = (List<ExamQuestion>) getArguments().getSerializable("questionList");
		useChoiceCount = 0;
		errorChoiceCount = 0;
		// One slot per sub-question, so the list must hold the stem plus at least one
		// sub-question; the get(1) below also throws when only the stem is present.
		answerPosArray = new int[examQuestionList.size() - 1];
		questionTvList = new ArrayList<TextView>();
		examQuestionStatusList = new ArrayList<ExamQuestionStatus>();
		// A Num of 0 on the first sub-question means no statuses are linked; otherwise Num is
		// 1-based, so Num 3 reads questionStatusList index 2.
		if (examQuestionList.get(1).Num != 0) {
			for (int i = 1; i < examQuestionList.size(); i++) {
				int num = examQuestionList.get(i).Num;
				ExamQuestionStatus examQuestionStatus = TestDetailActivity.questionStatusList.get(num - 1);
				examQuestionStatusList.add(examQuestionStatus);
			}
		}
		// Counts every status that is not 0 (unanswered). The count is used as the next index to
		// answer, so answered statuses are expected to come first.
		if (examQuestionStatusList.size() > 0) {
			for (int i = 0; i < examQuestionStatusList.size(); i++) {
				//0 没做 1 true 2 false
				if (examQuestionStatusList.get(i).isRight != 0) {
					useChoiceCount ++;
				}
			}
		}
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// getView() returns the layout from onCreateView, which runs before onActivityCreated, so
		// it is available here.
		testB1QuestionTv = (TextView) getView().findViewById(R.id.test_b1_question_tv);
		testB1Ll = (LinearLayout) getView().findViewById(R.id.test_b1_ll);
		testB1Rg = (RadioGroup) getView().findViewById(R.id.test_b1_rg);
		testB1AnswerAnalysisTv = (TextView) getView().findViewById(R.id.test_b1_answer_analysis_tv);
		
		if(examQuestionList.size() > 0){
			testB1QuestionTv.setText(examQuestionList.get(0).Question);
			testB1AnswerAnalysisTv.setText("解析:" + examQuestionList.get(0).Remark);
			for (int i = 0; i < examQuestionList.get(0).ListAnswers.size(); i++) {
				RadioButton rb = new RadioButton(getActivity());
				rb.setButtonDrawable(R.drawable.selector_checkbox);
				rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
				rb.setTextColor(getResources().getColor(R.color.common_text));
				rb.setPadding(10, 20, 10, 20);
				// Labels options by letter from their index: 65 is 'A' in ASCII, so index 0 shows
				// A and index 2 shows C. The tag keeps the index so it can be recorded as
				// answerPos.
				rb.setText((char)(i+65) + "." + examQuestionList.get(0).ListAnswers.get(i).Answer);
				rb.setTag(i);
				testB1Rg.addView(rb);
			}
			// Each check answers the next unanswered sub-question in order, then clears the check
			// (which fires this listener with -1, ignored) so the same option can answer the next
			// one. answerTvList is created below, before any check can fire.
			testB1Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) { 
					//group为当前RadioGroup checkedId为该组RadioGroup中选中的子Id
					if(checkedId != -1 && useChoiceCount < examQuestionList.size() - 1){
						// The option buttons are the group's only children and are added in index
						// order, so the child at the expected index is the correct button.
						if(checkedId == group.getChildAt(answerPosArray[useChoiceCount]).getId()){
							questionTvList.get(useChoiceCount).setTextColor(getActivity().getResources().getColor(R.color.blue_01));
							if (examQuestionStatusList.size() > 0) {
								// A status that is already non-zero is not overwritten, so only
								// the first pick for a sub-question is recorded.
								if (examQuestionStatusList.get(useChoiceCount).isRight == 0) {
									examQuestionStatusList.get(useChoiceCount).isRight = 1;
									examQuestionStatusList.get(useChoiceCount).answerPos = (Integer) group.findViewById(checkedId).getTag();
									answerTvList.get(useChoiceCount).setVisibility(View.VISIBLE); 
								}
							} 
						} else {
							questionTvList.get(useChoiceCount).setTextColor(getActivity().getResources().getColor(R.color.red_01));
							errorChoiceCount++;
							if (examQuestionStatusList.size() > 0) {
								if (examQuestionStatusList.get(useChoiceCount).isRight == 0) {
									examQuestionStatusList.get(useChoiceCount).isRight = 2;
									examQuestionStatusList.get(useChoiceCount).answerPos = (Integer) group.findViewById(checkedId).getTag();
									//保存到本地数据库
									DBHelper dbHelper = DBHelper.getInstance(getActivity());
									// On a first wrong answer, every list entry, the stem
									// included, is saved under the activity's testName extra.
									for (int i = 0; i < examQuestionList.size(); i++) {
										dbHelper.addQuestion(getActivity().getIntent().getStringExtra("testName"), examQuestionList.get(i));
									}
									answerTvList.get(useChoiceCount).setVisibility(View.VISIBLE);
								}
							}
						}
						useChoiceCount ++;
						group.clearCheck();
					}
					// Runs on every callback, including the -1 from clearCheck, and reveals the
					// analysis once all sub-questions are answered.
					if (useChoiceCount >= examQuestionList.size() - 1) {
						if (TestB1Fragment.this.testB1AnswerAnalysisTv.getVisibility() != View.VISIBLE) {
							TestB1Fragment.this.testB1AnswerAnalysisTv.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			answerTvList = new ArrayList<TextView>();
			for (int i = 1; i < examQuestionList.size(); i++) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.layout_test_b1_question, null);
				TextView questionTv = (TextView) view.findViewById(R.id.layout_test_b1_question_tv);
				TextView answerTv = (TextView) view.findViewById(R.id.layout_test_b1_answer_tv);
				
				// Sub-questions without a number are shown as plain text; numbered ones get a
				// "Num." prefix.
				if (examQuestionList.get(i).Num == 0) {
					questionTv.setText(examQuestionList.get(i).Question);
				} else {
					questionTv.setText(examQuestionList.get(i).Num + "." + examQuestionList.get(i).Question);
				}
				
				questionTvList.add(questionTv);
				boolean isOk = false;
				// Matches the sub-question's Answer against each option's AnsweCode; the matching
				// index becomes the expected position and sets the letter shown as the correct
				// answer.
				for (int j = 0; j < examQuestionList.get(0).ListAnswers.size(); j++) {
					if (examQuestionList.get(i).Answer.equals(examQuestionList.get(0).ListAnswers.get(j).AnsweCode)) {
						answerTv.setText("正确答案：" + (char)(j + 65));
						answerPosArray[i-1] = j;
						answerTvList.add(answerTv);
						isOk = true;
					}
				}
				testB1Ll.addView(view);
				// With no matching code, option A (index 0) is used, so every sub-question still
				// gets a slot and an answer view.
				if (!isOk) {
					answerTv.setText("正确答案：" + "A");
					answerPosArray[i-1] = 0;
					answerTvList.add(answerTv);
				}
			}
			
			// Restores a reopened page. Each answered status colours its question blue (1) or red
			// (2) and shows its answer. k counts answered statuses, and when it reaches the status
			// count the analysis is shown.
			int k = 0;
			for (int i = 0; i < examQuestionStatusList.size(); i++) {
				ExamQuestionStatus examQuestionStatus = examQuestionStatusList.get(i);
				if (examQuestionStatus.isRight == 1) {
					questionTvList.get(k).setTextColor(getActivity().getResources().getColor(R.color.blue_01));
					answerTvList.get(i).setVisibility(View.VISIBLE); 
					k++;
				} else if(examQuestionStatus.isRight == 2) {
					questionTvList.get(k).setTextColor(getActivity().getResources().getColor(R.color.red_01));
					answerTvList.get(i).setVisibility(View.VISIBLE);
					k++;
				}
				if (k == examQuestionStatusList.size()) {
					testB1AnswerAnalysisTv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_test_b1, container, false);
	}

	/**
	 * Nothing to refresh; the page is built only from its arguments and the shared statuses.
	 */
	@Override
	public void refreshData(TaskToken taskToken, MainPageViewModel presentModel) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
}
