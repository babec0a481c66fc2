/*
 * Serializable state for one question, held in four int fields (num, isRight, answerPos,
 * itemScore), all of which start at 0.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class ExamQuestionStatus implements Serializable{

	public int num = 0;
	public int isRight = 0;
	public int answerPos = 0;
	public int itemScore = 0;
	
	@Override
	public String toString() {
		return "ExamQuestionStatus [num=" + num + ", isRight=" + isRight
				+ ", answerPos=" + answerPos + ", itemScore=" + itemScore + "]";
	}

	/**
	 * Sets num and itemScore and resets isRight and answerPos to 0; for example, (3, 5) gives num
	 * 3, itemScore 5, isRight 0 and answerPos 0.
	 */
	public ExamQuestionStatus(int num, int itemScore) {
		super();
		this.num = num;
		this.isRight = 0;
		this.answerPos = 0;
		this.itemScore = itemScore;
	}

	/**
	 * Leaves all four fields at 0.
	 */
	public ExamQuestionStatus() {
		super();
	}
	
}
