/*
 * Plain data holder for one stored exam question. It keeps the paper name, the question text,
 * serial codes for the question, its paper and its parent, an item type and score, a keyword, a
 * remark and an answer string. All of these are set through constructors or setters and read back
 * through getters, with no logic or validation.
 */
package com.soldano.medicineplus.database;

public class Question {

     /**
      * Boxed Long, so the key stays null for an object made with the no-argument or fields-only
      * path until one is set.
      */
     private Long id;
    private String PaperName;
    private String Question;
    private String SerialCode;
    private String PaperSerialCode;
    private String ParentCode;
    private String ItemType;
    /**
     * Boxed Integer, so a score can be absent (null) rather than zero.
     */
    private Integer ItemScore;
    private String Keyword;
    private String Remark;
    /**
     * Answer text held directly on the question as a plain string; it is independent of the
     * separate answer objects.
     */
    private String Answer;

    public Question() {
    }

    public Question(Long id) {
        this.id = id;
    }

    /**
     * Eleven arguments bound strictly by position, many of them strings of the same type, so
     * swapping two codes compiles without error and silently stores them in the wrong fields.
     */
    public Question(Long id, String PaperName, String Question, String SerialCode, String PaperSerialCode, String ParentCode, String ItemType, Integer ItemScore, String Keyword, String Remark, String Answer) {
        this.id = id;
        this.PaperName = PaperName;
        this.Question = Question;
        this.SerialCode = SerialCode;
        this.PaperSerialCode = PaperSerialCode;
        this.ParentCode = ParentCode;
        this.ItemType = ItemType;
        this.ItemScore = ItemScore;
        this.Keyword = Keyword;
        this.Remark = Remark;
        this.Answer = Answer;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPaperName() {
        return PaperName;
    }

    public void setPaperName(String PaperName) {
        this.PaperName = PaperName;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }

    public String getSerialCode() {
        return SerialCode;
    }

    public void setSerialCode(String SerialCode) {
        this.SerialCode = SerialCode;
    }

    public String getPaperSerialCode() {
        return PaperSerialCode;
    }

    public void setPaperSerialCode(String PaperSerialCode) {
        this.PaperSerialCode = PaperSerialCode;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String ParentCode) {
        this.ParentCode = ParentCode;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String ItemType) {
        this.ItemType = ItemType;
    }

    public Integer getItemScore() {
        return ItemScore;
    }

    public void setItemScore(Integer ItemScore) {
        this.ItemScore = ItemScore;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

}
