/*
 * Plain data holder for one stored answer: a question code, the answer text, an answer code and an
 * order number, with a key that is a nullable Long.
 */
package com.soldano.medicineplus.database;

public class Answer {

   private Long id;
    private String QuestionCode;
    private String Answer;
    private String AnsweCode;
    private Integer OrderNum;

    public Answer() {
    }

    public Answer(Long id) {
        this.id = id;
    }

    /**
     * Copies every argument into its field in parameter order without any checks, so null values
     * are stored as they are.
     */
    public Answer(Long id, String QuestionCode, String Answer, String AnsweCode, Integer OrderNum) {
        this.id = id;
        this.QuestionCode = QuestionCode;
        this.Answer = Answer;
        this.AnsweCode = AnsweCode;
        this.OrderNum = OrderNum;
    }

    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

    public String getQuestionCode() {
        return QuestionCode;
    }

    public void setQuestionCode(String QuestionCode) {
        this.QuestionCode = QuestionCode;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getAnsweCode() {
        return AnsweCode;
    }

    public void setAnsweCode(String AnsweCode) {
        this.AnsweCode = AnsweCode;
    }

    public Integer getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(Integer OrderNum) {
        this.OrderNum = OrderNum;
    }

}
