package com.soldano.medicineplus;

import static com.soldano.medicineplus.LearningTest.row;
import static com.soldano.medicineplus.LearningTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.controller.CourseActivity;
import com.soldano.medicineplus.controller.MistakeActivity;
import com.soldano.medicineplus.controller.MistakeDetailActivity;
import com.soldano.medicineplus.controller.TestDetailActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;
import com.soldano.medicineplus.networkservice.model.ExamQuestionStatus;
import com.soldano.stubserver.StubServer;
import com.soldano.taco.utils.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Mock exams (PAPER001: A1, A2, an A3 stem with two children, a B1 stem with two children) and the
 * local wrong-answer book.
 */
public class ExamTest extends AppTestBase {

	@Test
	public void mockExamIsAnsweredNavigatedAndScored() throws Exception {
		TestDetailActivity exam = openExam();
		assertEquals("1.内科：下列关于\"首过效应\"的叙述，正确的是", text(exam, R.id.test_choice_question_tv));
		// Option index 1 is B, the right answer, and picking it shows the answer at once.
		pick(exam, R.id.test_choice_rg, 1);
		assertEquals(View.VISIBLE, exam.findViewById(R.id.test_choice_answer_tv).getVisibility());
		assertEquals("正确答案：B", text(exam, R.id.test_choice_answer_tv));
		click(exam, R.id.test_choice_down_btn);
		assertTrue(text(exam, R.id.test_choice_question_tv).startsWith("2.内科：患者，男，60岁"));
		pick(exam, R.id.test_choice_rg, 0);
		// Going back redraws question 1 with its stored pick, so index 1 is still checked.
		click(exam, R.id.test_choice_up_btn);
		assertTrue("first answer kept", option(exam, R.id.test_choice_rg, 1).isChecked());

		// Question 1 to question 2, then to the A3 page that holds questions 3 and 4.
		click(exam, R.id.test_choice_down_btn);
		click(exam, R.id.test_choice_down_btn);
		// A3 group: children shown from the last in the list back
		assertEquals("3.最可能的诊断是", text(group(exam, 0), R.id.test_a3a4_question_tv));
		assertEquals("4.为明确诊断，首选的检查是", text(group(exam, 1), R.id.test_a3a4_question_tv));
		// Index 2 is the right option for question 3, which the sheet later shows as right.
		pick(group(exam, 0), R.id.test_a3a4_answer_rg, 2);
		click(exam, R.id.test_choice_down_btn);
		// This down step reaches the B1 page (questions 5 and 6), the last page, where the down
		// button is hidden.
		assertEquals(View.INVISIBLE, exam.findViewById(R.id.test_choice_down_btn).getVisibility());
		click(exam, R.id.test_choice_finish_btn);
		// Questions 4, 5 and 6 are still open, so finishing only shows a toast.
		assertEquals("还有未完成的题目，请检查", lastToast());

		// answer sheet: 01 right, 02 wrong, 03 right, the rest open; jump to question 4
		click(exam, R.id.show_test_no_btn);
		// Six two-digit titles and five commas make 17 characters, so the substring covers exactly
		// 01 to 06; cell 1 is 02 (wrong, red_01) and cell 2 is 03 (right, blue_01).
		GridView sheet = (GridView) popup(exam).getContentView().findViewById(R.id.test_no_gv);
		assertEquals("01,02,03,04,05,06", titles(sheet).substring(0, 17));
		assertEquals(color(exam, R.color.red_01), cell(sheet, 1).getCurrentTextColor());
		assertEquals(color(exam, R.color.blue_01), cell(sheet, 2).getCurrentTextColor());
		// Position 3 is question 04, a child of the A3 group, so the page with the shared stem
		// comes back.
		shadowOf(sheet).performItemClick(3);
		idle();
		assertTrue(text(exam, R.id.more_test_choice_question_tv).startsWith("（共用题干）"));
		pick(group(exam, 1), R.id.test_a3a4_answer_rg, 0);

		// B1: each pick answers the next child (B, then C)
		click(exam, R.id.test_choice_down_btn);
		// The first pick answers question 5 and the second answers question 6.
		pick(exam, R.id.test_b1_rg, 1);
		pick(exam, R.id.test_b1_rg, 2);
		assertEquals(View.VISIBLE, exam.findViewById(R.id.test_b1_answer_analysis_tv).getVisibility());
		click(exam, R.id.test_choice_finish_btn);
		View submit = popup(exam).getContentView();
		assertEquals("1", text(submit, R.id.submit_time_tv));
		// Six questions of 1 point each, with only 02 wrong, give a score of 5.
		assertEquals("5", text(submit, R.id.submit_score_tv));
		assertEquals("共6题", text(submit, R.id.submit_total_tv));
		assertEquals("错题数1", text(submit, R.id.submit_mistake_tv));

		// The right icon in the title collects the paper, and the server's collection list for the
		// user then has PAPER001 first.
		click(exam, R.id.common_activity_title_right_iv);
		assertEquals("收藏成功！", lastToast());
		assertEquals("PAPER001", MedicinePlusServiceMediator.sharedInstance().getCollectionList(
				UserCenter.getInstance().getUser().ItemID, 2, "100", "1").getResponse().ListCollection.get(0).KJCode);
	}

	@Test
	public void wrongAnswersAreKeptInTheMistakeBook() throws Exception {
		CourseActivity course = LearningTest.openCourse(server);
		TestDetailActivity exam = openExam(course);
		// Both picks are wrong, so both questions go into the book, and the exam is finished
		// before the book is opened.
		pick(exam, R.id.test_choice_rg, 0);
		click(exam, R.id.test_choice_down_btn);
		pick(exam, R.id.test_choice_rg, 1);
		exam.finish();

		click(course, R.id.common_activity_title_right_tv);
		MistakeActivity mistakes = next(course);
		ListView list = (ListView) mistakes.findViewById(R.id.mistake_lv);
		assertEquals("A1型题|内科：下列关于\"首过效应\"的叙述，正确的是", row(list, 0, 2));
		assertEquals("A2型题", row(list, 1, 1));

		// answer again: the answer shows, nothing more is stored
		shadowOf(list).performItemClick(0);
		MistakeDetailActivity detail = next(mistakes);
		assertEquals("内科基础模拟试卷", text(detail, R.id.common_activity_title_middle_tv));
		assertEquals("内科：下列关于\"首过效应\"的叙述，正确的是", text(detail, R.id.test_choice_question_tv));
		// A wrong pick here still shows the answer, and the store keeps its 2 questions.
		pick(detail, R.id.test_choice_rg, 2);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.test_choice_answer_tv).getVisibility());
		assertEquals("正确答案：B", text(detail, R.id.test_choice_answer_tv));
		assertEquals(2, db().getAllQuestion().size());

		// A long press on row 0 asks to delete it, and confirm taps the dialog's positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		assertEquals("删除成功", lastToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("PAPER001-Q02", db().getAllQuestion().get(0).SerialCode);
		// Only Q02 is left, along with the 5 answers stored with it.
		assertEquals(5, db().getAllAnswer().size());

		// The right text in the title asks to clear everything, which empties both the list and
		// the two tables.
		click(mistakes, R.id.common_activity_title_right_tv);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清除全部错题？", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
		confirm();
		assertEquals("删除成功", lastToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, db().getAllQuestion().size());
		assertEquals(0, db().getAllAnswer().size());
	}

	@Test
	public void examStatusesFollowTheFirstPickAndGroupsStoreWhole() throws Exception {
		TestDetailActivity exam = openExam();
		// One status for each numbered question: 6 here (A1, A2, two A3 children, two B1
		// children), with stems not counted; isRight is 0 while unanswered, 1 when right and 2
		// when wrong.
		List<ExamQuestionStatus> statuses = TestDetailActivity.questionStatusList;
		assertEquals(6, statuses.size());
		for (int i = 0; i < 6; i++) {
			assertEquals(i + 1, statuses.get(i).num);
			assertEquals(1, statuses.get(i).itemScore);
			assertEquals(0, statuses.get(i).isRight);
		}
		// only the first pick counts
		pick(exam, R.id.test_choice_rg, 3);
		pick(exam, R.id.test_choice_rg, 1);
		assertEquals(2, statuses.get(0).isRight);
		assertEquals(3, statuses.get(0).answerPos);
		assertEquals(1, db().getAllQuestion().size());
		// a wrong child of a group stores the stem and every child, with their options
		click(exam, R.id.test_choice_down_btn);
		click(exam, R.id.test_choice_down_btn);
		// Index 4 is a wrong answer for question 4 (status 3), and the analysis stays hidden until
		// the other child is answered too.
		pick(group(exam, 1), R.id.test_a3a4_answer_rg, 4);
		assertEquals(2, statuses.get(3).isRight);
		assertEquals(0, statuses.get(2).isRight);
		assertNotEquals(View.VISIBLE, exam.findViewById(R.id.more_test_choice_answer_analysis_tv).getVisibility());
		pick(group(exam, 0), R.id.test_a3a4_answer_rg, 2);
		assertEquals(1, statuses.get(2).isRight);
		assertEquals(View.VISIBLE, exam.findViewById(R.id.more_test_choice_answer_analysis_tv).getVisibility());
		// The wrong child brings in the whole group: the stem Q03 and both children, together with
		// the options of all four stored rows.
		assertEquals("PAPER001-Q01,PAPER001-Q03,PAPER001-Q04,PAPER001-Q05", codes(db().getAllQuestion()));
		assertEquals(15, db().getAllAnswer().size());
		// a wrong B1 pick marks the next child only
		click(exam, R.id.test_choice_down_btn);
		// Option 0 is wrong for question 5 only, which marks its text red, while question 6 stays
		// open.
		pick(exam, R.id.test_b1_rg, 0);
		assertEquals(2, statuses.get(4).isRight);
		assertEquals(0, statuses.get(5).isRight);
		assertEquals(color(exam, R.color.red_01), ((TextView) ((ViewGroup) exam.findViewById(R.id.test_b1_ll))
				.getChildAt(0).findViewById(R.id.layout_test_b1_question_tv)).getCurrentTextColor());
		// Three more rows, as with the A3 group, take the count from 4 to 7.
		assertEquals(7, db().getAllQuestion().size());
		// the same option, tapped again, answers the next child
		pick(exam, R.id.test_b1_rg, 0);
		assertEquals(2, statuses.get(5).isRight);
	}

	@Test
	public void subQuestionsKeepTheirOwnScores() throws Exception {
		// the server started again on a seed where the A3 stem (1 point) has children worth 2 (Q04)
		// and 3 (Q05) points
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Group children are shown from the last in the list back, so the list entry at index 4 (2
		// points) becomes status 2 and the one at index 3 (3 points) becomes status 3.
		JsonArray questions = seed.getAsJsonArray("Papers").get(0).getAsJsonObject().getAsJsonArray("ListQuestions");
		questions.get(3).getAsJsonObject().addProperty("ItemScore", 3);
		questions.get(4).getAsJsonObject().addProperty("ItemScore", 2);
		// The edited seed goes to a temp directory, which the server reads through stubserver.data
		// when it starts.
		Path data = Files.createTempDirectory("seed");
		Files.write(data.resolve("seed.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		System.setProperty("stubserver.data", data.toString());
		try {
			server = StubServer.start(0);
		} finally {
			// The property is cleared even if the start fails, so later tests use the default
			// seed.
			System.clearProperty("stubserver.data");
		}
		// The new server listens on a new port, so the proxy has to follow it.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		openExam();
		List<ExamQuestionStatus> statuses = TestDetailActivity.questionStatusList;
		assertEquals(2, statuses.get(2).itemScore);
		assertEquals(3, statuses.get(3).itemScore);
	}

	@Test
	public void dbHelperStoresEachQuestionOnceAndDeletesItsAnswers() {
		List<ExamQuestion> paper = MedicinePlusServiceMediator.sharedInstance().getExamPaper("PAPER002")
				.getResponse().get(0).ListQuestions;
		DBHelper db = db();
		ExamQuestion first = paper.get(0);
		assertTrue(db.addQuestion("外科基础模拟试卷", first));
		// A second add with the same SerialCode returns false, even under another paper name.
		assertFalse("same SerialCode", db.addQuestion("其他试卷", first));
		assertTrue(db.addQuestion("外科基础模拟试卷", paper.get(1)));
		assertEquals(2, db.getAllQuestion().size());
		// Each stored question adds all of its ListAnswers to the answer table.
		int answers = first.ListAnswers.size() + paper.get(1).ListAnswers.size();
		assertEquals(answers, db.getAllAnswer().size());
		assertEquals("外科基础模拟试卷", db.getPaperName(first.SerialCode));
		ExamQuestion stored = db.getAllQuestion().get(0);
		assertEquals(first.Question, stored.Question);
		assertEquals(first.Answer, stored.Answer);
		assertEquals(first.Remark, stored.Remark);

		// Deleting a question also removes its answers, leaving only those of the second question.
		db.delQuestion(first);
		assertEquals(paper.get(1).SerialCode, codes(db.getAllQuestion()));
		assertEquals(paper.get(1).ListAnswers.size(), db.getAllAnswer().size());
		db.delAllQuestion();
		assertEquals(0, db.getAllQuestion().size());
		assertEquals(0, db.getAllAnswer().size());
	}

	// ------------------------------------------------------------------ helpers

	/** Opens PAPER001 from the test tab of the bought course. */
	private TestDetailActivity openExam() throws Exception {
		// The course is opened anew for each call, against the current server.
		return openExam(LearningTest.openCourse(server));
	}

	private static TestDetailActivity openExam(CourseActivity course) throws Exception {
		click(course, R.id.test_rb);
		shadowOf((ListView) course.findViewById(R.id.test_lv)).performItemClick(0);
		return next(course);
	}

	private static DBHelper db() {
		return DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private static RadioButton option(Object parent, int groupId, int i) {
		// Takes either an Activity, searching its decor view, or a View such as one child of a
		// group.
		View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
		return (RadioButton) ((RadioGroup) root.findViewById(groupId)).getChildAt(i);
	}

	/** Checks option i of a radio group, as a tap does. */
	private static void pick(Object parent, int groupId, int i) {
		// The click checks the button as a tap does, and idle then runs what the listener posted.
		option(parent, groupId, i).performClick();
		idle();
	}

	/** Child question k of the A3/A4 group now shown. */
	private static View group(Activity exam, int k) {
		// The children of test_ll are the group's child questions in the order they are shown.
		return ((ViewGroup) exam.findViewById(R.id.test_ll)).getChildAt(k);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static TextView cell(GridView sheet, int position) {
		// The cell view is built fresh from the adapter, so it works whether or not the grid has
		// laid out its children.
		return (TextView) sheet.getAdapter().getView(position, null, sheet).findViewById(R.id.test_no_tv);
	}

	private static int color(Activity activity, int id) {
		return activity.getResources().getColor(id);
	}

	private static PopupWindow popup(Activity activity) {
		// Takes the popup shown last by the application and fails if it is no longer showing.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String codes(List<ExamQuestion> questions) {
		StringBuilder sb = new StringBuilder();
		for (ExamQuestion q : questions) {
			// Joins the codes with commas, giving an empty string for no questions.
			sb.append(sb.length() == 0 ? "" : ",").append(q.SerialCode);
		}
		return sb.toString();
	}
}
