/*
 * Shows an A3/A4 case inside the test detail pager: a shared stem followed by several
 * single-choice sub-questions. The serialized list in the arguments holds the stem at index 0 and
 * the sub-questions after it. Sub-question i therefore uses position i - 1 in the two arrays, the
 * status list, answerRgList and answerTvList. onActivityCreated runs after onCreateView, loads the
 * shared statuses and calls initViews. initViews inflates one row per sub-question, wires a
 * listener that records each first answer, then replays saved answers. The stem's analysis appears
 * when all sub-questions are answered and one is wrong, or when every saved status is already
 * answered on entry.
 */
package com.soldano.medicineplus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.List;

/**
 * A3、A4题型,用于试题详细界面（TestDetailActivity）的ViewPager的多fragment切换
 */
public class TestA3A4Fragment extends Fragment implements View.OnClickListener, TestDetailActivity.RefreshDataListener,
		RadioGroup.OnCheckedChangeListener {

	private TestDetailActivity activity;// 该fragment所依附的activity

	private List<ExamQuestion> examQuestionList;
	private TextView moreTestChoiceClassifyTv;// 分类
	private TextView moreTestChoiceQuestionTv;// 问题
	private LinearLayout testLl;//选择题ll
	private TextView moreTestChoiceAnswerAnalysisTv;//答案解析
	
	private List<RadioGroup> answerRgList;
	private List<TextView> answerTvList;
	
	private int[] useChoiceArray;//已做题数组，是一个数组，元素值为0就对应题号的题目未做，元素值为1就对应题号的题目已做
	private int[] errorChoiceArray;//错误数组，是一个数组，元素值为0就对应题号的题目选择正确，元素值为1就对应题号的题目选择错误
	
	private PopupWindow submitPopupWindow;
	
	/**
	 * Statuses of the sub-questions in list order, taken from
	 * TestDetailActivity.questionStatusList. The list stays empty when the sub-questions carry no
	 * number.
	 */
	private List<ExamQuestionStatus> examQuestionStatusList;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		examQuestionList = (List<ExamQuestion>) getArguments().getSerializable("questionList");
		answerRgList = new ArrayList<RadioGroup>();
		answerTvList = new ArrayList<TextView>();
		// One slot per sub-question: a list of 4 entries (the stem plus 3) gives arrays of length
		// 3.
		useChoiceArray = new int[examQuestionList.size()-1];
		errorChoiceArray = new int[examQuestionList.size()-1];
		examQuestionStatusList = new ArrayList<ExamQuestionStatus>();
		
		// Statuses are loaded only when the first sub-question carries a number. Each Num counts
		// from 1, so Num 7 reads index 6 of the shared list.
		if(examQuestionList.get(1).Num != 0){
			ExamQuestionStatus examQuestionStatus;
			for (int i = 1; i < examQuestionList.size(); i++) {
				int num = examQuestionList.get(i).Num;
				examQuestionStatus = TestDetailActivity.questionStatusList.get(num - 1);
				examQuestionStatusList.add(examQuestionStatus);
			}
		}
		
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
		moreTestChoiceClassifyTv = (TextView) getView().findViewById(R.id.more_test_choice_classify_tv);

		// 问题
		moreTestChoiceQuestionTv = (TextView) getView().findViewById(R.id.more_test_choice_question_tv);
		// 选项
		testLl = (LinearLayout) getView().findViewById(R.id.test_ll);
		// 答案解析
		moreTestChoiceAnswerAnalysisTv = (TextView) getView().findViewById(R.id.more_test_choice_answer_analysis_tv);
		
		if (examQuestionList.size() > 0) {
			moreTestChoiceQuestionTv.setText(examQuestionList.get(0).Question);
			moreTestChoiceAnswerAnalysisTv.setText("解析：" + examQuestionList.get(0).Remark);
			
			for (int i = 1; i < examQuestionList.size(); i++) {
				// Each sub-question gets its own row with a question text, an option group and a
				// hidden correct-answer text.
				View view = getActivity().getLayoutInflater().inflate(R.layout.layout_test_a3a4_question, null);
				TextView questionTv = (TextView) view.findViewById(R.id.test_a3a4_question_tv);
				RadioGroup choiceRg = (RadioGroup) view.findViewById(R.id.test_a3a4_answer_rg);
				TextView answerTv = (TextView) view.findViewById(R.id.test_a3a4_answer_tv);
									
				if (examQuestionList.get(i).Num == 0) {
					questionTv.setText(examQuestionList.get(i).Question);
				} else {
					questionTv.setText(examQuestionList.get(i).Num + "." + examQuestionList.get(i).Question);
				}
				boolean hasAnswer = false;
				for (int j = 0; j < examQuestionList.get(i).ListAnswers.size(); j++) {
					RadioButton rb = new RadioButton(getActivity());
					rb.setButtonDrawable(R.drawable.selector_checkbox);
					rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
					rb.setTextColor(getResources().getColor(R.color.common_text));
					rb.setPadding(10, 20, 10, 20);
					rb.setText((char) (65 + j) + "." + examQuestionList.get(i).ListAnswers.get(j).Answer);
					rb.setTag(j);
					choiceRg.addView(rb);
					// For the option whose code matches the answer, the group's tag records the
					// sub-question position and the correct option position for the listener to
					// read.
					if (examQuestionList.get(i).ListAnswers.get(j).AnsweCode.equals(examQuestionList.get(i).Answer)) {
						answerTv.setText("正确答案：" + (char)(65+j));
						answerTvList.add(answerTv);
						HashMap<String, Integer> answerMap = new HashMap<String, Integer>();
						answerMap.put("questionPos", i - 1);
						answerMap.put("answerPos", j);
						choiceRg.setTag(answerMap);
						hasAnswer = true;
					}
				}
				// If no code matches, option A (position 0) is treated as correct, so the group
				// still gets a tag that the listener can read.
				if (!hasAnswer) {
					answerTv.setText("正确答案：A");
					answerTvList.add(answerTv);
					HashMap<String, Integer> answerMap = new HashMap<String, Integer>();
					answerMap.put("questionPos", i - 1);
					answerMap.put("answerPos", 0);
					choiceRg.setTag(answerMap);
				}
				testLl.addView(view);
				choiceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The position pair comes from the group's tag, so the same listener logic
						// serves every row.
						HashMap<String, Integer> tagMap = (HashMap<String, Integer>) group.getTag();
						int answerPos = tagMap.get("answerPos");
						int questionPos = tagMap.get("questionPos");
						
						// A wrong choice is flagged in errorChoiceArray even when the status was
						// already set.
						if (checkedId != group.getChildAt(answerPos).getId()) {
							errorChoiceArray[questionPos] = 1;

							// Only an unanswered status (isRight 0) records the choice. A wrong
							// choice sets it to 2 and keeps the chosen position. It writes every
							// entry of the list, the stem included, through DBHelper under the
							// testName intent extra, then shows the correct-answer text. Later
							// choices only update the two arrays.
							if (examQuestionStatusList.size() > 0 && examQuestionStatusList.get(questionPos).isRight == 0) {
								examQuestionStatusList.get(questionPos).isRight = 2;
								examQuestionStatusList.get(questionPos).answerPos = (Integer) group.findViewById(checkedId).getTag();
								
								DBHelper dbHelper = DBHelper.getInstance(getActivity());
								for (int i = 0; i < examQuestionList.size(); i++) {
									dbHelper.addQuestion(getActivity().getIntent().getStringExtra("testName"), examQuestionList.get(i));
								}
								
								// 标红用户选中的错误选项
								RadioButton rb = (RadioButton) group.findViewById(checkedId);
								rb.setTextColor(getActivity().getResources().getColor(R.color.red_01));
								answerTvList.get(questionPos).setVisibility(View.VISIBLE);
							}
						} else {
							if (examQuestionStatusList.size() > 0 && examQuestionStatusList.get(questionPos).isRight == 0) {
								examQuestionStatusList.get(questionPos).isRight = 1;
								examQuestionStatusList.get(questionPos).answerPos = (Integer) group.findViewById(checkedId).getTag();
								
								// A right first choice sets isRight to 1 and colors the correct
								// option blue.
								RadioButton rb = (RadioButton) group.getChildAt(answerPos);
								rb.setTextColor(getActivity().getResources().getColor(R.color.blue_01));
								answerTvList.get(questionPos).setVisibility(View.VISIBLE);
							}
						}
						useChoiceArray[questionPos] = 1;
						
						// Counts answered and wrong sub-questions. With 3 sub-questions, the
						// analysis appears once all 3 are marked answered and at least one is
						// wrong.
						int count = 0;
						int error = 0;
						for (int i = 0; i < useChoiceArray.length; i++) {
							if (useChoiceArray[i] == 1) {
								count++;
							}
							if (errorChoiceArray[i] == 1) {
								error++;
							}
						}
						if (count == examQuestionList.size() - 1 && error > 0) {
							moreTestChoiceAnswerAnalysisTv.setVisibility(View.VISIBLE);
						}
					}
				});
				answerRgList.add(choiceRg);
				
			}
			
			// Replays saved statuses. setChecked fires the group listener, which fills
			// useChoiceArray and errorChoiceArray but leaves the status alone because isRight is
			// non-zero. If every sub-question was already answered, right or wrong, the analysis
			// is shown.
			int count = 0;
			for (int i = 0; i < examQuestionStatusList.size(); i++) {
				ExamQuestionStatus examQuestionStatus = examQuestionStatusList.get(i);
				if (examQuestionStatus.isRight == 1) {
					RadioButton rb = (RadioButton) answerRgList.get(i).getChildAt(examQuestionStatus.answerPos);
					rb.setChecked(true);
					rb.setTextColor(getActivity().getResources().getColor(R.color.blue_01));
					answerTvList.get(i).setVisibility(View.VISIBLE);
					count++;
				} else if (examQuestionStatus.isRight == 2) {
					RadioButton rb = (RadioButton) answerRgList.get(i).getChildAt(examQuestionStatus.answerPos);
					rb.setChecked(true);
					rb.setTextColor(getActivity().getResources().getColor(R.color.red_01));
					answerTvList.get(i).setVisibility(View.VISIBLE);
					count++;
				}
				if (count == examQuestionStatusList.size()) {
					moreTestChoiceAnswerAnalysisTv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_test_a3a4, container, false);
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
	 * Empty; each option group has its own listener set in initViews.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
}
