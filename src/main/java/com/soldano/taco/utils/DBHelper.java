/*
 * Singleton access to three greenDAO tables (course packets, exam questions and answers),
 * converting between the network model objects and the database entities in both directions.
 * getInstance must be called first: it takes a DaoSession from the application and caches the
 * three DAOs that every other method uses. The add methods first run a count query on the record's
 * key and insert only when no row matches, so adding the same key twice stores one row. Answers
 * are tied to questions because an answer's QuestionCode matches its question's SerialCode, and
 * delQuestion relies on that match to remove both.
 */
package com.soldano.taco.utils;

import android.content.Context;

import com.soldano.medicineplus.base.MedicinePlusApplication;
import com.soldano.medicineplus.database.Answer;
import com.soldano.medicineplus.database.AnswerDao;
import com.soldano.medicineplus.database.CoursePacketDao;
import com.soldano.medicineplus.database.DaoSession;
import com.soldano.medicineplus.database.Question;
import com.soldano.medicineplus.database.QuestionDao;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.medicineplus.networkservice.model.ExamAnswer;
import com.soldano.medicineplus.networkservice.model.ExamQuestion;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	/**
	 * Created lazily by the first getInstance call and returned unchanged by every later call.
	 */
	private static DBHelper instance = null;
	private CoursePacketDao coursePacketDao;
	private QuestionDao questionDao;
	private AnswerDao answerDao;
	/**
	 * Static, and set only on the first getInstance call; it is used only to obtain the
	 * DaoSession.
	 */
	private static Context mContext = null;

	private DBHelper() {

	}

	/**
	 * Only the first caller's context is used. Later calls skip the whole block, so a different
	 * context passed later has no effect.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession daoSession = MedicinePlusApplication
					.getDaoSession(mContext);
			instance.coursePacketDao = daoSession.getCoursePacketDao();
			instance.questionDao = daoSession.getQuestionDao();
			instance.answerDao = daoSession.getAnswerDao();
		}

		return instance;
	}

	/**
	 * Add a course packet to the table if it is not stored yet
	 * 
	 * @param coursePacket
	 * @return true if the packet was inserted
	 */
	public boolean addToCoursePacketTable(CoursePacket coursePacket) {
		// Stays false when a row with the same KJBCode already exists, so callers can tell a new
		// insert from a duplicate.
		boolean result = false;
		QueryBuilder<com.soldano.medicineplus.database.CoursePacket> qb = coursePacketDao
				.queryBuilder();
		qb.where(CoursePacketDao.Properties.KJBCode.eq(coursePacket.KJBCode));
		qb.buildCount().count();
		// This counts the rows matching the KJBCode condition set above, without loading them.
		long count = qb.buildCount().count();
		// A count of zero means the code is new. For example, a first add of code "A" inserts and
		// returns true, and a second add of "A" finds 1 row and returns false.
		if (count <= 0) {
			com.soldano.medicineplus.database.CoursePacket shoppingCourse = 
					new com.soldano.medicineplus.database.CoursePacket();
			shoppingCourse.setKJBCode(coursePacket.KJBCode);
			shoppingCourse.setKJBName(coursePacket.KJBName);
			shoppingCourse.setAPPPicUrl(coursePacket.APPPicUrl);
			shoppingCourse.setAmount(coursePacket.Amount);
			shoppingCourse.setBookSize(coursePacket.BookSize);
			shoppingCourse.setTestSize(coursePacket.TestSize);
			shoppingCourse.setVideoSize(coursePacket.VideoSize);
			coursePacketDao.insert(shoppingCourse);
			result = true;
		}

		return result;
	}

	/**
	 * Get the list of stored course packets
	 * 
	 * @return course packet list
	 */
	public List<CoursePacket> getCoursePacketList() {
		QueryBuilder<com.soldano.medicineplus.database.CoursePacket> qb = 
				coursePacketDao.queryBuilder();
		List<com.soldano.medicineplus.database.CoursePacket> list = qb.list();
		List<CoursePacket> courseList = new ArrayList<CoursePacket>();
		for (int i = 0; i < list.size(); i++) {
			// Unlike getAllCoursePacket, this copy leaves APPPicUrl unset on the returned packets.
			CoursePacket coursePacket = new CoursePacket();
			coursePacket.KJBCode = list.get(i).getKJBCode();
			coursePacket.KJBName = list.get(i).getKJBName();
			coursePacket.Amount = list.get(i).getAmount();
			coursePacket.BookSize = list.get(i).getBookSize();
			coursePacket.TestSize = list.get(i).getTestSize();
			coursePacket.VideoSize = list.get(i).getVideoSize();
			courseList.add(coursePacket);
		}

		return courseList;
	}

	/**
	 * Get all course packets, including the picture url
	 * 
	 * @return course list
	 */
	public List<CoursePacket> getAllCoursePacket() {
		// loadAll reads every row. APPPicUrl is also copied here, so use this method when pictures
		// are needed.
		List<com.soldano.medicineplus.database.CoursePacket> list = 
				coursePacketDao.loadAll();
		List<CoursePacket> courseList = new ArrayList<CoursePacket>();
		for (int i = 0; i < list.size(); i++) {
			CoursePacket coursePacket = new CoursePacket();
			coursePacket.KJBCode = list.get(i).getKJBCode();
			coursePacket.KJBName = list.get(i).getKJBName();
			coursePacket.APPPicUrl = list.get(i).getAPPPicUrl();
			coursePacket.Amount = list.get(i).getAmount();
			coursePacket.BookSize = list.get(i).getBookSize();
			coursePacket.TestSize = list.get(i).getTestSize();
			coursePacket.VideoSize = list.get(i).getVideoSize();
			courseList.add(coursePacket);
		}

		return courseList;
	}

	/**
	 * Check whether the course packet has been stored
	 * 
	 * @param KJBCode
	 * @return result
	 */
	public boolean isSaved(String KJBCode) {
		// This is the same count query as addToCoursePacketTable. It returns true when at least
		// one row has the code.
		QueryBuilder<com.soldano.medicineplus.database.CoursePacket> qb = coursePacketDao
				.queryBuilder();
		qb.where(CoursePacketDao.Properties.KJBCode.eq(KJBCode));
		qb.buildCount().count();
		long count = qb.buildCount().count();
		return count > 0;
	}

	/**
	 * Delete course packet
	 * 
	 * @param KJBCode
	 */
	public void deleteCoursePacket(String KJBCode) {
		QueryBuilder<com.soldano.medicineplus.database.CoursePacket> qb = coursePacketDao
				.queryBuilder();
		// The delete runs as one SQL statement on the matching rows. Without detaching, entities
		// already loaded for that code may stay in the session's cache.
		DeleteQuery<com.soldano.medicineplus.database.CoursePacket> bd = qb
				.where(CoursePacketDao.Properties.KJBCode.eq(KJBCode))
				.buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Delete all course packets
	 */
	public void clearAllCoursePacket() {
		coursePacketDao.deleteAll();
	}

	/**
	 * Get course packet according to its code
	 * 
	 * @param KJBCode
	 * @return packet, or null if not found
	 */
	public CoursePacket getCoursePacket(String KJBCode) {
		// This stays null when no row has the code, so callers must check for null.
		CoursePacket coursePacket = null;
		QueryBuilder<com.soldano.medicineplus.database.CoursePacket> qb = 
				coursePacketDao.queryBuilder();
		qb.where(CoursePacketDao.Properties.KJBCode.eq(KJBCode));
		// The query runs once to test for a match and again to fetch it, and only the first match
		// is used. APPPicUrl is not copied.
		if (qb.list().size() > 0) {
			com.soldano.medicineplus.database.CoursePacket shoppingCourse = qb
					.list().get(0);
			coursePacket = new CoursePacket();
			coursePacket.KJBCode = shoppingCourse.getKJBCode();
			coursePacket.KJBName = shoppingCourse.getKJBName();
			coursePacket.Amount = shoppingCourse.getAmount();
			coursePacket.BookSize = shoppingCourse.getBookSize();
			coursePacket.TestSize = shoppingCourse.getTestSize();
			coursePacket.VideoSize = shoppingCourse.getVideoSize();
		}

		return coursePacket;
	}

	/**
	 * 获取全部试题
	 */
	public List<ExamQuestion> getAllQuestion() {
		// PaperName and ListAnswers are not filled in. Answers are read separately through
		// getAllAnswer and matched by QuestionCode.
		List<Question> list = questionDao.loadAll();
		List<ExamQuestion> examQuestionList = new ArrayList<ExamQuestion>();
		for (int i = 0; i < list.size(); i++) {
			ExamQuestion examQuestion = new ExamQuestion();
			examQuestion.Question = list.get(i).getQuestion();
			examQuestion.SerialCode = list.get(i).getSerialCode();
			examQuestion.PaperSerialCode = list.get(i).getPaperSerialCode();
			examQuestion.ParentCode = list.get(i).getParentCode();
			examQuestion.ItemType = list.get(i).getItemType();
			examQuestion.ItemScore = list.get(i).getItemScore();
			examQuestion.Keyword = list.get(i).getKeyword();
			examQuestion.Remark = list.get(i).getRemark();
			examQuestion.Answer = list.get(i).getAnswer();
			examQuestionList.add(examQuestion);
		}

		return examQuestionList;
	}

	/**
	 * 获取全部答案
	 */
	public List<ExamAnswer> getAllAnswer() {
		// This returns every stored answer row, whatever question it belongs to.
		List<Answer> list = answerDao.loadAll();
		List<ExamAnswer> examAnswerList = new ArrayList<ExamAnswer>();
		for (int i = 0; i < list.size(); i++) {
			ExamAnswer examAnswer = new ExamAnswer();
			examAnswer.QuestionCode = list.get(i).getQuestionCode();
			examAnswer.Answer = list.get(i).getAnswer();
			examAnswer.AnsweCode = list.get(i).getAnsweCode();
			examAnswer.OrderNum = list.get(i).getOrderNum();
			examAnswerList.add(examAnswer);
		}

		return examAnswerList;
	}

	/**
	 * 添加试题
	 * 
	 * @param paperName
	 * @param question
	 * @return true if the question was inserted
	 */
	public boolean addQuestion(String paperName, ExamQuestion question) {
		// The SerialCode count decides the whole insert. A question with 4 answers adds 1 question
		// row and 4 answer rows and returns true, and adding it again adds nothing and returns
		// false.
		boolean result = false;
		QueryBuilder<Question> qb = questionDao.queryBuilder();
		qb.where(QuestionDao.Properties.SerialCode.eq(question.SerialCode));
		qb.buildCount().count();
		long count = qb.buildCount().count();
		if (count <= 0) {
			Question examQuestion = new Question();
			examQuestion.setPaperName(paperName);
			examQuestion.setQuestion(question.Question);
			examQuestion.setSerialCode(question.SerialCode);
			examQuestion.setPaperSerialCode(question.PaperSerialCode);
			examQuestion.setParentCode(question.ParentCode);
			examQuestion.setItemType(question.ItemType);
			examQuestion.setItemScore(question.ItemScore);
			examQuestion.setKeyword(question.Keyword);
			examQuestion.setRemark(question.Remark);
			examQuestion.setAnswer(question.Answer);
			questionDao.insert(examQuestion);
			// When ListAnswers is null, the question is stored without answers. Each answer keeps
			// the QuestionCode given in the input and is not set from the question's SerialCode.
			if (null != question.ListAnswers) {
				for (int i = 0; i < question.ListAnswers.size(); i++) {
					Answer examAnswer = new Answer();
					examAnswer
							.setQuestionCode(question.ListAnswers.get(i).QuestionCode);
					examAnswer.setAnswer(question.ListAnswers.get(i).Answer);
					examAnswer.setAnsweCode(question.ListAnswers.get(i).AnsweCode);
					examAnswer.setOrderNum(question.ListAnswers.get(i).OrderNum);
					answerDao.insert(examAnswer);
				}
			}

			result = true;
		}

		return result;
	}

	/**
	 * 删除试题
	 * 
	 * @param question
	 */
	public void delQuestion(ExamQuestion question) {
		// The question rows are deleted by SerialCode first. Then the answer rows whose
		// QuestionCode equals that same SerialCode are deleted.
		QueryBuilder<Question> qb = questionDao.queryBuilder();
		DeleteQuery<Question> bd = qb.where(QuestionDao.Properties.SerialCode.eq(question.SerialCode)).buildDelete();
		bd.executeDeleteWithoutDetachingEntities();

		QueryBuilder<Answer> qb2 = answerDao.queryBuilder();
		DeleteQuery<Answer> bd2 = qb2
				.where(AnswerDao.Properties.QuestionCode
						.eq(question.SerialCode)).buildDelete();
		bd2.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 删除全部试题，包括答案
	 */
	public void delAllQuestion() {
		// Both tables are emptied, so no answer rows remain for questions that are now gone.
		questionDao.deleteAll();
		answerDao.deleteAll();
	}

	/**
	 * 获取试题所属的试卷名称
	 * 
	 * @param serialCode
	 * @return paper name
	 */
	public String getPaperName(String serialCode) {
		// If no question has this serial code, the list is empty and get(0) throws
		// IndexOutOfBoundsException. When there are several matches, the first one's paper name is
		// returned.
		QueryBuilder<Question> qb = questionDao.queryBuilder();
		qb.where(QuestionDao.Properties.SerialCode.eq(serialCode));
		return qb.list().get(0).getPaperName();
	}
}
