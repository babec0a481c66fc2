/*
 * A serializable question of an ExamPaper: number, text, codes that tie it to its paper, type,
 * score, keyword, remark, correct answer and its ExamAnswer options.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamQuestion implements Serializable {

	// 第几题
	public int Num = 0;
	// 题目
	public String Question = "";
	// 编号
	public String SerialCode = "";
	// 试卷编号 
	public String PaperSerialCode = "";
	// 标签
	public String ParentCode = "";
	// 类型
	public String ItemType = "";
	// 分值 
	public int ItemScore = 0;
	// 关键字
	public String Keyword = "";
	public String Remark = "";
	// 正确答案
	public String Answer;
	public List<ExamAnswer> ListAnswers = new ArrayList<ExamAnswer>();

	@Override
	public String toString() {
		// Prints ListAnswers through each ExamAnswer's toString.
		return "ExamQuestion [Num=" + Num + ", Question=" + Question
				+ ", SerialCode=" + SerialCode + ", PaperSerialCode="
				+ PaperSerialCode + ", ParentCode=" + ParentCode
				+ ", ItemType=" + ItemType + ", ItemScore=" + ItemScore
				+ ", Keyword=" + Keyword + ", Remark=" + Remark + ", Answer="
				+ Answer + ", ListAnswers=" + ListAnswers + "]";
	}
}
