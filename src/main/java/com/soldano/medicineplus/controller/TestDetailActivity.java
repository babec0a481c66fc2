/*
 * Shows one exam paper as a sequence of question screens. onCreate requests the paper, and
 * refreshData splits its questions into examList (standalone A1/A2 questions and the stems of
 * A3/A4/B1 groups) and otherExamList (group children). It numbers each answerable question and
 * adds one entry per number to the shared static questionStatusList. setExamQuestion and
 * onItemClick swap the fragment in test_fl for a single question, or for a stem with its children,
 * and keep the up, down and finish buttons in step with the position. Finishing is allowed only
 * when no status is still 0, and then a popup shows the score, the counts and the elapsed minutes.
 */
package com.soldano.medicineplus.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.TestDetailGridAdapter;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.fragment.TestA1A2Fragment;
import com.soldano.medicineplus.fragment.TestA3A4Fragment;
import com.soldano.medicineplus.fragment.TestB1Fragment;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.model.TestDetailViewModel;
import com.soldano.medicineplus.networkservice.model.ExamPaper;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;
import com.soldano.medicineplus.networkservice.model.ExamQuestionStatus;
import com.soldano.taco.base.CommonBaseFragmentActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the three navigation buttons, the question-number button and the
 * title bar's right icon, and as item listener for the question-number grid.
 */
public class TestDetailActivity extends CommonBaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button selectTestNoBtn;
	private Button testChoiceUpBtn;
	private Button testChoiceDownBtn;
	private Button testChoiceFinishBtn;

	private PopupWindow popupWindow;
	private PopupWindow selectQuestionPopupWindow;
	private GridView testDetailGv;
	private TestDetailGridAdapter testDetailGridAdapter;

	private TestDetailViewModel presentModel;
	private View lineView;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment[] mFragments;
	/**
	 * setExamQuestion parses ItemType strings and matches them against these. Type 6 has no case,
	 * so it falls to default: no fragment is replaced and only the buttons are updated.
	 */
	private static final int EXAM_TYPE_A1 = 1;
	private static final int EXAM_TYPE_A2 = 2;
	private static final int EXAM_TYPE_A3 = 3;
	private static final int EXAM_TYPE_A4 = 4;
	private static final int EXAM_TYPE_B1 = 5;
	private static final int EXAM_TYPE_X = 6;
	/**
	 * firstTime is taken when the paper finishes loading and secondTime when the finish summary is
	 * built, and their gap gives the minutes shown.
	 */
	private long firstTime, secondTime;

	/**
	 * Holds the papers returned for getExamPaper, and only the first paper's questions are shown.
	 */
	public List<ExamPaper> examPaperList;
	/** 显示用的题目列表（A3/A4/B1 只含题干） **/
	private List<ExamQuestion> examList;
	/** 只有子题目的List **/
	private List<ExamQuestion> otherExamList;

	private int questionCount;
	/**
	 * This is an index into examList for the screen shown, not a question number, so a group stem
	 * counts as one position however many children it holds.
	 */
	private int questionPosition;

	/**
	 * Being static, it is reachable as TestDetailActivity.questionStatusList without an instance,
	 * is replaced on each load and is cleared in onDestroy. Entries are added in number order, so
	 * index i holds question number i+1. For isRight, 0 blocks finishing, 1 adds itemScore to the
	 * score and 2 counts as a mistake.
	 */
	public static List<ExamQuestionStatus> questionStatusList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_detail);
		// The dialog is dismissed only when refreshData gets a non-null paper list.
		startProgressDialog(false);
		initViews();
		// The response is handled in refreshData under the method name getExamPaper.
		doRequestGetExamPaper();
	}

	private void initViews() {
		// The title comes from the testName extra, and this activity is passed as a listener, so
		// onClick handles the right icon's id.
		initTitleBar(getIntent().getStringExtra("testName"), defaultLeftClickListener, this, 0,
				R.drawable.favorite);
		selectTestNoBtn = (Button) findViewById(R.id.show_test_no_btn);
		selectTestNoBtn.setOnClickListener(this);
		testChoiceUpBtn = (Button) findViewById(R.id.test_choice_up_btn);
		testChoiceDownBtn = (Button) findViewById(R.id.test_choice_down_btn);
		testChoiceFinishBtn = (Button) findViewById(R.id.test_choice_finish_btn);
		testChoiceUpBtn.setOnClickListener(this);
		testChoiceDownBtn.setOnClickListener(this);
		testChoiceFinishBtn.setOnClickListener(this);
	}

	private void initFragments() {
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// Keeps a typed reference to the bound view model, which is where refreshData reads
		// examPaperList.
		presentModel = (TestDetailViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getExamPaper")) {
			examPaperList = presentModel.examPaperList;
			// With a null list nothing is built and the progress dialog stays up.
			if (examPaperList != null) {
				// Position and all lists are rebuilt from scratch, so a repeated load replaces the
				// earlier state.
				questionPosition = 0;
				questionStatusList = new ArrayList<ExamQuestionStatus>();
				List<ExamQuestion> questionList = examPaperList.get(0).ListQuestions;
				int questionNum = 0;
				examList = new ArrayList<ExamQuestion>();
				otherExamList = new ArrayList<ExamQuestion>();
				for (int i = 0; i < questionList.size(); i++) {
					// Types 1 and 2 are standalone: each takes the next number, goes into examList
					// and adds a status with its ItemScore. Items of any type other than 1 to 5
					// are skipped and get neither a screen nor a status.
					if (questionList.get(i).ItemType.equals("1")
							|| questionList.get(i).ItemType.equals("2")) {
						ExamQuestion examQuestion = questionList.get(i);
						examQuestion.Num = ++questionNum;
						examList.add(examQuestion);
						questionStatusList.add(new ExamQuestionStatus(questionNum,
								questionList.get(i).ItemScore));
					} else if (questionList.get(i).ItemType.equals("3")
							|| questionList.get(i).ItemType.equals("4")
							|| questionList.get(i).ItemType.equals("5")) {
						// Types 3 to 5 are stems. Num 0 keeps them from matching any grid number,
						// and their children, whose ParentCode equals the stem's SerialCode, take
						// the numbers and the statuses.
						ExamQuestion examQuestion = questionList.get(i);
						examQuestion.Num = 0;
						examList.add(examQuestion);
						// Scanning backward numbers children in reverse list order. With the count
						// at 4 and children at indexes 7 and 8, index 8 becomes 5 and index 7
						// becomes 6. The scan stops before index 0.
						for (int j = questionList.size() - 1; j > 0; j--) {
							if (questionList.get(j).ParentCode
									.equals(questionList.get(i).SerialCode)) {
								examQuestion = questionList.get(j);
								examQuestion.Num = ++questionNum;
								otherExamList.add(examQuestion);
								questionStatusList.add(new ExamQuestionStatus(questionNum,
										questionList.get(j).ItemScore));
							}
						}
					}
				}
				// The number button is shown only now, once statuses exist for the grid to
				// display.
				setExamQuestion(0);
				selectTestNoBtn.setVisibility(View.VISIBLE);
				// Timing for the summary starts once the first question is on screen.
				firstTime = System.currentTimeMillis();
				dismissProgress();
			}
		} else if (token.method.equals("addCollection")) {
			// A successful collection needs no data from the model, only this toast.
			ToastUtils.show(this, "收藏成功！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_choice_up_btn:
			// Up and down step through examList positions, so a whole group stem with its children
			// is one step. This depends on refreshData having built examList.
			if (questionPosition > 0) {
				questionPosition--;
				setExamQuestion(questionPosition);
			}
			break;
		case R.id.test_choice_down_btn:
			if (questionPosition < examList.size() - 1) {
				questionPosition++;
				setExamQuestion(questionPosition);
			}
			break;
		case R.id.test_choice_finish_btn:
			// Any status still 0 stops submission with a toast before the summary popup is built.
			for (int i = 0; i < TestDetailActivity.questionStatusList.size(); i++) {
				if (questionStatusList.get(i).isRight == 0) {
					ToastUtils.show(this, "还有未完成的题目，请检查");
					return;
				}
			}
			// The summary popup is rebuilt on each open so score and time are current. Dimming the
			// window to half alpha is undone by the popup's dismiss listener.
			initPopupWindow();
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			WindowManager.LayoutParams lp_finish = getWindow().getAttributes();
			lp_finish.alpha = 0.5f;
			getWindow().setAttributes(lp_finish);
			break;
		case R.id.show_test_no_btn:
			// The grid popup is rebuilt each time, so its adapter gets the current
			// questionStatusList.
			initSelectQuestionPopupWindow();
			selectQuestionPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);
			break;
		case R.id.common_activity_title_right_iv:
			doRequestAddCollection();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid position p stands for question number p+1. Standalone questions are matched
		// directly in examList, while stems carry Num 0 and never match.
		ExamQuestion examQuestion = null;
		for (int i = 0; i < examList.size(); i++) {
			if (examList.get(i).Num == position + 1) {
				examQuestion = examList.get(i);
				questionPosition = i;
			}
		}
		if (examQuestion == null) {
			// Otherwise the number belongs to a group child, and the screen shown is its parent
			// stem. For example, number 6 on a child whose ParentCode equals the SerialCode at
			// examList index 3 gives position 3.
			for (int i = 0; i < otherExamList.size(); i++) {
				if (otherExamList.get(i).Num == position + 1) {
					ExamQuestion question = otherExamList.get(i);
					for (int j = 0; j < examList.size(); j++) {
						if (question.ParentCode.equals(examList.get(j).SerialCode)) {
							questionPosition = j;
							examQuestion = examList.get(j);
						}
					}
				}
			}
		}
		// Builds the same fragments as setExamQuestion for the chosen position. A number with no
		// match leaves both the fragment and questionPosition unchanged.
		if (examQuestion != null) {
			if (examQuestion.ItemType.equals("1") || examQuestion.ItemType.equals("2")) {
				TestA1A2Fragment a1A2Fragment = new TestA1A2Fragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("question", examList.get(questionPosition));
				a1A2Fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().replace(R.id.test_fl, a1A2Fragment)
						.commit();
			} else if (examQuestion.ItemType.equals("3") || examQuestion.ItemType.equals("4")) {
				List<ExamQuestion> examQuestionList = new ArrayList<ExamQuestion>();
				examQuestionList.add(examList.get(questionPosition));
				String serialCode = examList.get(questionPosition).SerialCode;
				for (int i = 0; i < otherExamList.size(); i++) {
					if (otherExamList.get(i).ParentCode.equals(serialCode)) {
						examQuestionList.add(otherExamList.get(i));
					}
				}
				TestA3A4Fragment a3A4Fragment = new TestA3A4Fragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("questionList", (Serializable) examQuestionList);
				a3A4Fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().replace(R.id.test_fl, a3A4Fragment)
						.commit();
			} else if (examQuestion.ItemType.equals("5")) {
				List<ExamQuestion> examQuestionList = new ArrayList<ExamQuestion>();
				examQuestionList.add(examList.get(questionPosition));
				String serialCode = examList.get(questionPosition).SerialCode;
				for (int i = 0; i < otherExamList.size(); i++) {
					if (otherExamList.get(i).ParentCode.equals(serialCode)) {
						examQuestionList.add(otherExamList.get(i));
					}
				}
				TestB1Fragment b1Fragment = new TestB1Fragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("questionList", (Serializable) examQuestionList);
				b1Fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().replace(R.id.test_fl, b1Fragment)
						.commit();
			}
		}
		// The grid is closed and the buttons are reset for the current position, whether or not a
		// question matched.
		selectQuestionPopupWindow.dismiss();
		if (questionPosition == examList.size() - 1) {
			testChoiceUpBtn.setVisibility(View.VISIBLE);
			testChoiceDownBtn.setVisibility(View.INVISIBLE);
			testChoiceFinishBtn.setVisibility(View.VISIBLE);
		} else {
			testChoiceUpBtn.setVisibility(View.VISIBLE);
			testChoiceDownBtn.setVisibility(View.VISIBLE);
			testChoiceFinishBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The paper is named by the KJItemID extra, which doRequestAddCollection also sends as
	 * ProductID.
	 */
	private void doRequestGetExamPaper() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("PaperCode", getIntent().getStringExtra("KJItemID"));
		doTask("getExamPaper", maps);
	}

	/**
	 * Requires examList and otherExamList to be built. For a stem, the fragment gets a list with
	 * the stem first and then its children in otherExamList order.
	 */
	private void setExamQuestion(int position) {
		int type = Integer.parseInt(examList.get(position).ItemType);
		switch (type) {
		case EXAM_TYPE_A1:
		case EXAM_TYPE_A2:
			TestA1A2Fragment a1A2Fragment = new TestA1A2Fragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("question", examList.get(position));
			a1A2Fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.test_fl, a1A2Fragment)
					.commit();
			break;
		case EXAM_TYPE_A3:
		case EXAM_TYPE_A4:
			List<ExamQuestion> examQuestionList = new ArrayList<ExamQuestion>();
			examQuestionList.add(examList.get(position));
			String serialCode = examList.get(position).SerialCode;
			for (int i = 0; i < otherExamList.size(); i++) {
				if (otherExamList.get(i).ParentCode.equals(serialCode)) {
					examQuestionList.add(otherExamList.get(i));
				}
			}
			TestA3A4Fragment a3A4Fragment = new TestA3A4Fragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("questionList", (Serializable) examQuestionList);
			a3A4Fragment.setArguments(bundle2);
			getSupportFragmentManager().beginTransaction().replace(R.id.test_fl, a3A4Fragment)
					.commit();
			break;
		case EXAM_TYPE_B1:
			List<ExamQuestion> examQuestionList2 = new ArrayList<ExamQuestion>();
			examQuestionList2.add(examList.get(position));
			String serialCode2 = examList.get(position).SerialCode;
			for (int i = 0; i < otherExamList.size(); i++) {
				if (otherExamList.get(i).ParentCode.equals(serialCode2)) {
					examQuestionList2.add(otherExamList.get(i));
				}
			}
			TestB1Fragment b1Fragment = new TestB1Fragment();
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("questionList", (Serializable) examQuestionList2);
			b1Fragment.setArguments(bundle3);
			getSupportFragmentManager().beginTransaction().replace(R.id.test_fl, b1Fragment)
					.commit();
		default:
			break;
		}
		// On the last position down is hidden and finish is shown, and elsewhere the reverse. Up
		// stays visible even at position 0, where onClick ignores it.
		if (position == examList.size() - 1) {
			testChoiceUpBtn.setVisibility(View.VISIBLE);
			testChoiceDownBtn.setVisibility(View.INVISIBLE);
			testChoiceFinishBtn.setVisibility(View.VISIBLE);
		} else {
			testChoiceUpBtn.setVisibility(View.VISIBLE);
			testChoiceDownBtn.setVisibility(View.VISIBLE);
			testChoiceFinishBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = inflater.inflate(R.layout.popupwindow_submit_test, null, false);
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Being focusable and touchable outside, with a background set, lets a tap outside or the
		// back key dismiss the popup, which triggers the listener that restores full alpha.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		TextView submitTimeTv = (TextView) popupWindow_view.findViewById(R.id.submit_time_tv);
		TextView submitScoreTv = (TextView) popupWindow_view.findViewById(R.id.submit_score_tv);
		TextView submitTotalTv = (TextView) popupWindow_view.findViewById(R.id.submit_total_tv);
		TextView submitMistakeTv = (TextView) popupWindow_view.findViewById(R.id.submit_mistake_tv);

		// Score sums itemScore, and total and mistake count questions. For example, three
		// questions scored 2, with two right and one wrong, give score 4, total 3 and mistake 1.
		int score = 0, total = 0, mistake = 0;
		for (int i = 0; i < questionStatusList.size(); i++) {
			total++;
			if (questionStatusList.get(i).isRight == 1) {
				score += questionStatusList.get(i).itemScore;
			} else if (questionStatusList.get(i).isRight == 2) {
				mistake++;
			}
		}
		submitScoreTv.setText(score + "");
		submitTotalTv.setText("共" + total + "题");
		submitMistakeTv.setText("错题数" + mistake);
		// For example, 150000 ms is 150 s, which is 2 whole minutes, shown as 3.
		secondTime = System.currentTimeMillis();
		// 毫秒数——>秒——>整分钟数，再加一分钟
		int nowMinutes = (int) ((secondTime - firstTime) / 1000 / 60) + 1;
		submitTimeTv.setText(nowMinutes + "");
	}

	private void initSelectQuestionPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = inflater.inflate(R.layout.popupwindow_select_question, null, false);
		selectQuestionPopupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		selectQuestionPopupWindow.setAnimationStyle(R.style.area_popwin_anim_style);
		selectQuestionPopupWindow.setFocusable(true);
		selectQuestionPopupWindow.setOutsideTouchable(true);
		selectQuestionPopupWindow.setBackgroundDrawable(new ColorDrawable());
		// Restores full window alpha after the half-alpha dimming applied when the grid opened.
		selectQuestionPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// onItemClick treats each grid position p as question number p+1.
		GridView gv = (GridView) popupWindow_view.findViewById(R.id.test_no_gv);
		testDetailGridAdapter = new TestDetailGridAdapter(TestDetailActivity.this,
				questionStatusList);
		gv.setAdapter(testDetailGridAdapter);
		gv.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the list is only created once the exam paper has loaded
		if (questionStatusList != null) {
			questionStatusList.clear();
		}
	}

	/**
	 * Sends the user's ItemID, the test favourite type, this paper's KJItemID and an empty remark.
	 * Success is reported by refreshData as a toast.
	 */
	private void doRequestAddCollection() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("UserID", UserCenter.getInstance().getUser().ItemID);
		maps.put("ProductType", MyFavoriteActivity.FAVORITE_TYPE_TEST);
		maps.put("ProductID", getIntent().getStringExtra("KJItemID"));
		maps.put("Remark", "");
		maps.put("SourcePlat", 2);
		doTask("addCollection", maps);
	}

	public interface RefreshDataListener {
		public void refreshData(TaskToken token, MainPageViewModel presentModel);
	}

}
