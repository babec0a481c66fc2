/*
 * A serializable option of an ExamQuestion, held in that question's ListAnswers. Its strings start
 * empty and OrderNum starts at 0.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class ExamAnswer implements Serializable {

	// 编号： A B C D
	public String QuestionCode = "";
	// 选项
	public String Answer = "";
	// 正确选项
	public String AnsweCode = "";
	// 第几个
	public int OrderNum = 0;
	
	@Override
	public String toString() {
		// Prints all four fields in declaration order, with labels that match their names.
		return "ExamAnswer [QuestionCode=" + QuestionCode + ", Answer="
				+ Answer + ", AnsweCode=" + AnsweCode + ", OrderNum="
				+ OrderNum + "]";
	}
	
}
