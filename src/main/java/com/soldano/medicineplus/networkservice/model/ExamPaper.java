/*
 * A serializable exam paper: codes and captions, item counts, scores, a time limit in minutes and
 * its ExamQuestion list. TestDetailViewModel receives a list of these for "getExamPaper".
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamPaper implements Serializable {

	public String SerialCode = "";
	public String Caption = "";
	public String Category = "";
	public String Profession = "";
	/**
	 * ItemCount and ItemCountActual are stored separately, and nothing here keeps either one equal
	 * to ListQuestions.size().
	 */
	public int ItemCount = 0;
	public int ItemCountActual = 0;
	public int TotalScore = 0;
	// 考试时长
	public int TotalMinute = 0;
	/**
	 * PassScore is a double while TotalScore is an int, so comparing them turns the int into a
	 * double; for example, 60 becomes 60.0.
	 */
	public double PassScore = 0;
	public String Keyword = "";
	public List<ExamQuestion> ListQuestions = new ArrayList<ExamQuestion>();

	@Override
	public String toString() {
		return "ExamPaper [SerialCode=" + SerialCode + ", Caption=" + Caption
				+ ", Category=" + Category + ", Profession=" + Profession
				+ ", ItemCount=" + ItemCount + ", ItemCountActual="
				+ ItemCountActual + ", TotalScore=" + TotalScore
				+ ", TotalMinute=" + TotalMinute + ", PassScore=" + PassScore
				+ ", Keyword=" + Keyword + ", ListQuestions=" + ListQuestions
				+ "]";
	}
	
}
