/*
 * Holds a report keyed by code16 with eight separate abnormal string slots, abnormal1 through
 * abnormal8. There are two constructors: one sets only code16, and the other sets all nine fields
 * in order. Because constructors are declared, Java provides no no-argument constructor, so every
 * instance is built with a code16 argument, which may still be null.
 */
package com.dalvero.custom.review.bean;

public class ExaminingReportBean {

    /**
     * code16 can still be replaced after construction through setCode16.
     */
    private String code16;
    private String abnormal1;
    private String abnormal2;
    private String abnormal3;
    private String abnormal4;
    private String abnormal5;
    private String abnormal6;
    private String abnormal7;
    private String abnormal8;

    /**
     * Leaves abnormal1 to abnormal8 null; fill them later through their setters.
     */
    public ExaminingReportBean(String code16) {
        this.code16 = code16;
    }

    public String getAbnormal1() {
        return abnormal1;
    }

    public String getAbnormal2() {
        return abnormal2;
    }

    public String getAbnormal3() {
        return abnormal3;
    }

    public String getAbnormal4() {
        return abnormal4;
    }

    public String getAbnormal5() {
        return abnormal5;
    }

    public String getAbnormal6() {
        return abnormal6;
    }

    public String getAbnormal7() {
        return abnormal7;
    }

    public String getAbnormal8() {
        return abnormal8;
    }

    public String getCode16() {
        return code16;
    }

    public void setAbnormal1(String abnormal1) {
        this.abnormal1 = abnormal1;
    }

    public void setAbnormal2(String abnormal2) {
        this.abnormal2 = abnormal2;
    }

    public void setAbnormal3(String abnormal3) {
        this.abnormal3 = abnormal3;
    }

    public void setAbnormal4(String abnormal4) {
        this.abnormal4 = abnormal4;
    }

    public void setAbnormal5(String abnormal5) {
        this.abnormal5 = abnormal5;
    }

    public void setAbnormal6(String abnormal6) {
        this.abnormal6 = abnormal6;
    }

    public void setAbnormal7(String abnormal7) {
        this.abnormal7 = abnormal7;
    }

    public void setAbnormal8(String abnormal8) {
        this.abnormal8 = abnormal8;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    /**
     * Arguments map by position: the second goes to abnormal1 and the ninth to abnormal8. Because
     * all are Strings, swapping two of them compiles and stores the slots in the wrong order.
     */
    public ExaminingReportBean(String code16, String abnormal1, String abnormal2, String abnormal3, String abnormal4, String abnormal5, String abnormal6, String abnormal7, String abnormal8) {
        this.code16 = code16;
        this.abnormal1 = abnormal1;
        this.abnormal2 = abnormal2;
        this.abnormal3 = abnormal3;
        this.abnormal4 = abnormal4;
        this.abnormal5 = abnormal5;
        this.abnormal6 = abnormal6;
        this.abnormal7 = abnormal7;
        this.abnormal8 = abnormal8;
    }
}
