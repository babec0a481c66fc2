/*
 * Plain data holder for one course packet row: its name, code, picture URL, type, amount, creation
 * time and three per-kind counts, all filled by constructors or setters and read back by getters
 * with no logic in between.
 */
package com.soldano.medicineplus.database;

public class CoursePacket {

    /**
     * Boxed Long, so a packet built with the no-argument constructor has a null key until one is
     * set.
     */
    private Long id;
    private String KJBName;
    private String KJBCode;
    private String APPPicUrl;
    private String KJBType;
    /**
     * Kept as a boxed Double, so it can be null when no amount was supplied.
     */
    private Double Amount;
    /**
     * Held as a raw string; nothing here parses or checks its format.
     */
    private String CreateTime;
    /**
     * The three size counts are boxed Integers, so they start as null, not zero, unless a
     * constructor or setter fills them.
     */
    private Integer BookSize;
    private Integer TestSize;
    private Integer VideoSize;

    public CoursePacket() {
    }

    public CoursePacket(Long id) {
        this.id = id;
    }

    /**
     * Arguments map to fields strictly by position, so callers must pass the ten values in exactly
     * this order; no value is validated.
     */
    public CoursePacket(Long id, String KJBName, String KJBCode, String APPPicUrl, String KJBType, Double Amount, String CreateTime, Integer BookSize, Integer TestSize, Integer VideoSize) {
        this.id = id;
        this.KJBName = KJBName;
        this.KJBCode = KJBCode;
        this.APPPicUrl = APPPicUrl;
        this.KJBType = KJBType;
        this.Amount = Amount;
        this.CreateTime = CreateTime;
        this.BookSize = BookSize;
        this.TestSize = TestSize;
        this.VideoSize = VideoSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKJBName() {
        return KJBName;
    }

    public void setKJBName(String KJBName) {
        this.KJBName = KJBName;
    }

    public String getKJBCode() {
        return KJBCode;
    }

    public void setKJBCode(String KJBCode) {
        this.KJBCode = KJBCode;
    }

    public String getAPPPicUrl() {
        return APPPicUrl;
    }

    public void setAPPPicUrl(String APPPicUrl) {
        this.APPPicUrl = APPPicUrl;
    }

    public String getKJBType() {
        return KJBType;
    }

    public void setKJBType(String KJBType) {
        this.KJBType = KJBType;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Integer getBookSize() {
        return BookSize;
    }

    public void setBookSize(Integer BookSize) {
        this.BookSize = BookSize;
    }

    public Integer getTestSize() {
        return TestSize;
    }

    public void setTestSize(Integer TestSize) {
        this.TestSize = TestSize;
    }

    public Integer getVideoSize() {
        return VideoSize;
    }

    public void setVideoSize(Integer VideoSize) {
        this.VideoSize = VideoSize;
    }

}
