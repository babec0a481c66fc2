/*
 * Loads every stored question and answer from DBHelper, attaches answers to their questions, and
 * builds the list shown on screen from questions of item types 1 to 5. Each type 3, 4 or 5 entry
 * also pulls in its child questions, which are found by ParentCode and kept in a separate list. A
 * tap sends the entry and its children to MistakeDetailActivity. A long press, once confirmed,
 * deletes that same group from the store and removes the entry from the list. The title bar's
 * right text clears all stored questions after confirmation, and every handler reads the lists
 * built in initViews.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.MistakeListAdapter;
import com.soldano.medicineplus.model.MistakeViewModel;
import com.soldano.medicineplus.networkservice.model.ExamAnswer;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DBHelper;
import com.soldano.taco.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：错题集模块
 */
public class MistakeActivity extends CommonBaseActivity implements
		android.widget.AdapterView.OnItemClickListener,
		android.widget.AdapterView.OnItemLongClickListener,
		View.OnClickListener {

	private ListView mistakeLv;
	private MistakeListAdapter mistakeListAdapter;

	/**
	 * Every question read from the store; all grouping below is computed from this one list.
	 */
	private List<ExamQuestion> examQuestionList;
	/**
	 * Entries shown in the list and indexed by click position; the adapter is built from it and
	 * refreshed with notifyDataSetChanged after each change.
	 */
	private List<ExamQuestion> mistakeList;
	/**
	 * Child questions of type 3, 4 and 5 entries; the handlers find a group by matching ParentCode
	 * here rather than reading it from the parent.
	 */
	private List<ExamQuestion> otherExamList;
	private List<ExamAnswer> examAnswerList;

	private MistakeViewModel presentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mistake);
		initViews();
	}

	/**
	 * 方法功能描述：初始化view
	 */
	private void initViews() {
		initTitleBar("错题集", defaultLeftClickListener,
				MistakeActivity.this, "清除");
		mistakeLv = (ListView) findViewById(R.id.mistake_lv);

		DBHelper dbHelper = DBHelper.getInstance(this);
		examQuestionList = dbHelper.getAllQuestion();
		examAnswerList = dbHelper.getAllAnswer();
		// With no stored questions the method returns before the adapter and item listeners are
		// set, leaving mistakeList null; the clear handler in onClick checks for that.
		if (examQuestionList == null || examQuestionList.size() == 0) {
			return;
		} else {
			List<ExamAnswer> answers = new ArrayList<ExamAnswer>();
			// Gives each question a fresh ListAnswers holding the answers whose QuestionCode
			// equals its SerialCode; a question with no match keeps an empty list, not null.
			for (int i = 0; i < examQuestionList.size(); i++) {
				examQuestionList.get(i).ListAnswers = new ArrayList<ExamAnswer>();
				for (int j = 0; j < examAnswerList.size(); j++) {
					if (examAnswerList.get(j).QuestionCode
							.equals(examQuestionList.get(i).SerialCode)) {
						examQuestionList.get(i).ListAnswers
								.add(examAnswerList.get(j));
					}
				}
			}
			mistakeList = new ArrayList<ExamQuestion>();
			otherExamList = new ArrayList<ExamQuestion>();
			// A question is listed only by its own ItemType; types other than 1 to 5 are skipped
			// unless picked up as a child. For example, entry S of type "3" with two questions
			// whose ParentCode is "S" puts S in mistakeList and both children in otherExamList.
			for (int i = 0; i < examQuestionList.size(); i++) {
				if (examQuestionList.get(i).ItemType.equals("1")
						|| examQuestionList.get(i).ItemType.equals("2")) {
					ExamQuestion question = examQuestionList.get(i);
					// Num is set to 0 on every listed entry and every collected child.
					question.Num = 0;
					mistakeList.add(question);
				} else {
					if (examQuestionList.get(i).ItemType.equals("3")
							|| examQuestionList.get(i).ItemType.equals("4")
							|| examQuestionList.get(i).ItemType.equals("5")) {
						ExamQuestion question = examQuestionList.get(i);
						question.Num = 0;
						mistakeList.add(question);
						// Scans the whole question list for children of this entry, so the cost
						// grows with the square of the question count.
						for (int j = 0; j < examQuestionList.size(); j++) {
							if (examQuestionList.get(j).ParentCode
									.equals(examQuestionList.get(i).SerialCode)) {
								ExamQuestion question2 = examQuestionList
										.get(j);
								question2.Num = 0;
								otherExamList.add(question2);
							}
						}
					}

				}
			}
			mistakeListAdapter = new MistakeListAdapter(this, mistakeList);
			mistakeLv.setAdapter(mistakeListAdapter);
			mistakeLv.setOnItemClickListener(this);
			mistakeLv.setOnItemLongClickListener(this);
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
		presentModel = (MistakeViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken taskToken) {
		super.refreshData(taskToken);
		if (taskToken.method.equals("doRegister")) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes mistakeList directly, because the adapter was built from that list.
		Intent intent = new Intent(this, MistakeDetailActivity.class);
		DBHelper dbHelper = DBHelper.getInstance(MistakeActivity.this);
		String testName = dbHelper
				.getPaperName(mistakeList.get(arg2).SerialCode);
		intent.putExtra("testName", testName);
		Bundle bundle = new Bundle();
		// Types 1 and 2 send the entry alone; types 3 to 5 send the entry first and then its
		// children. MistakeDetailActivity picks its fragment from item 0, so the parent must stay
		// first. An ItemType that is not an integer throws NumberFormatException; any other
		// integer sends a bundle without questionList.
		switch (Integer.parseInt(mistakeList.get(arg2).ItemType)) {
		case 1:
		case 2:
			List<ExamQuestion> examA12 = new ArrayList<ExamQuestion>();
			examA12.add(mistakeList.get(arg2));
			bundle.putSerializable("questionList", (Serializable) examA12);
			break;
		case 3:
		case 4:
			List<ExamQuestion> examA34 = new ArrayList<ExamQuestion>();
			examA34.add(mistakeList.get(arg2));
			String code3 = mistakeList.get(arg2).SerialCode;
			// With entry S and two children, examA34 ends up as [S, child1, child2], in
			// otherExamList order.
			for (int i = 0; i < otherExamList.size(); i++) {
				if (otherExamList.get(i).ParentCode.equals(code3)) {
					examA34.add(otherExamList.get(i));
				}
			}
			bundle.putSerializable("questionList", (Serializable) examA34);
			break;
		case 5:
			List<ExamQuestion> examB1 = new ArrayList<ExamQuestion>();
			examB1.add(mistakeList.get(arg2));
			String code5 = mistakeList.get(arg2).SerialCode;
			for (int i = 0; i < otherExamList.size(); i++) {
				if (otherExamList.get(i).ParentCode.equals(code5)) {
					examB1.add(otherExamList.get(i));
				}
			}
			bundle.putSerializable("questionList", (Serializable) examB1);
			break;
		}
		intent.putExtra("question", bundle);
		Route.route().nextControllerWithIntent(this,
				MistakeDetailActivity.class.getName(),
				Route.WITHOUT_RESULTCODE, intent);
	}

	/**
	 * position is final so the dialog's button listener can read it later. Returning true consumes
	 * the long press, so no item click fires after it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete,
				null);
		builder.setView(dialogView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Builds the same group as onItemClick: the entry alone for types 1 and 2, or the
				// entry plus its children for types 3 to 5.
				List<ExamQuestion> questionlist = new ArrayList<ExamQuestion>();
				String code;
				switch (Integer
						.parseInt(mistakeList.get(position).ItemType)) {
				case 1:
				case 2:
					questionlist.add(mistakeList.get(position));
					break;
				case 3:
				case 4:
					questionlist.add(mistakeList.get(position));
					code = mistakeList.get(position).SerialCode;
					for (int i = 0; i < otherExamList.size(); i++) {
						if (otherExamList.get(i).ParentCode.equals(code)) {
							questionlist.add(otherExamList.get(i));
						}
					}
					break;
				case 5:
					questionlist.add(mistakeList.get(position));
					code = mistakeList.get(position).SerialCode;
					for (int i = 0; i < otherExamList.size(); i++) {
						if (otherExamList.get(i).ParentCode.equals(code)) {
							questionlist.add(otherExamList.get(i));
						}
					}
					break;
				}
				DBHelper dbHelper = DBHelper.getInstance(MistakeActivity.this);
				// Deletes each grouped question from the store. Only item 0, the tapped entry, is
				// then removed from mistakeList; its children stay in otherExamList.
				for (int j = 0; j < questionlist.size(); j++) {
					dbHelper.delQuestion(questionlist.get(j));
				}
				mistakeList.remove(questionlist.get(0));
				mistakeListAdapter.notifyDataSetChanged();
				ToastUtils.show(MistakeActivity.this, "删除成功");
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_title_right_tv:
			// initTitleBar registers this listener even when initViews returned early, so this
			// branch also covers a null list.
			if (mistakeList == null || mistakeList.size() == 0) {

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = getLayoutInflater().inflate(R.layout.dialog_delete,
						null);
				TextView tv = (TextView) view.findViewById(R.id.textView);
				tv.setText("是否清除全部错题？");
				builder.setView(view);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								DBHelper dbHelper = DBHelper
										.getInstance(MistakeActivity.this);
								// Deletes every stored question and then empties the shown list;
								// examQuestionList and otherExamList keep their contents.
								dbHelper.delAllQuestion();
								mistakeList.clear();
								mistakeListAdapter.notifyDataSetChanged();
								ToastUtils.show(MistakeActivity.this, "删除成功");
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.create().show();

			}
			break;
		}
	}
}
