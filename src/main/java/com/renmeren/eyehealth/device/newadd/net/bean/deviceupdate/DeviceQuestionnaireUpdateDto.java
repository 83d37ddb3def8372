/*
 * Holds a questionnaire-based update: an EyeGrade, an ImageJudge and sixteen numbered answers, all
 * kept as plain strings on top of the DeviceUpdateBase fields. Each value is stored exactly as its
 * setter receives it and returned unchanged by its getter. Nothing is parsed, trimmed or
 * validated, so null, empty and any text pass through. Every field starts null, so reading an
 * answer that was never set gives null rather than an empty string.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceQuestionnaireUpdateDto extends DeviceUpdateBase {

    /**
     * The grade is held as text, not a number, so any ordering or range check on it is left to
     * whoever reads it.
     */
    private String EyeGrade;

    public String getEyeGrade() {
        return this.EyeGrade;
    }

    public void setEyeGrade(String value) {
        this.EyeGrade = value;
    }

    /**
     * This is independent of EyeGrade; nothing here derives one from the other or requires both to
     * be present.
     */
    private String ImageJudge;

    public String getImageJudge() {
        return this.ImageJudge;
    }

    public void setImageJudge(String value) {
        this.ImageJudge = value;
    }

    /**
     * Answers are numbered 1 through 16 with no array or indexed accessor, so each is read and
     * written only through its own method pair. Adding an answer means adding a new field and both
     * accessors.
     */
    private String Questionnaire1;

    public String getQuestionnaire1() {
        return this.Questionnaire1;
    }

    public void setQuestionnaire1(String value) {
        this.Questionnaire1 = value;
    }

    private String Questionnaire2;

    public String getQuestionnaire2() {
        return this.Questionnaire2;
    }

    public void setQuestionnaire2(String value) {
        this.Questionnaire2 = value;
    }

    private String Questionnaire3;

    public String getQuestionnaire3() {
        return this.Questionnaire3;
    }

    public void setQuestionnaire3(String value) {
        this.Questionnaire3 = value;
    }

    private String Questionnaire4;

    public String getQuestionnaire4() {
        return this.Questionnaire4;
    }

    public void setQuestionnaire4(String value) {
        this.Questionnaire4 = value;
    }

    private String Questionnaire5;

    public String getQuestionnaire5() {
        return this.Questionnaire5;
    }

    public void setQuestionnaire5(String value) {
        this.Questionnaire5 = value;
    }

    private String Questionnaire6;

    public String getQuestionnaire6() {
        return this.Questionnaire6;
    }

    public void setQuestionnaire6(String value) {
        this.Questionnaire6 = value;
    }

    private String Questionnaire7;

    public String getQuestionnaire7() {
        return this.Questionnaire7;
    }

    public void setQuestionnaire7(String value) {
        this.Questionnaire7 = value;
    }

    private String Questionnaire8;

    public String getQuestionnaire8() {
        return this.Questionnaire8;
    }

    public void setQuestionnaire8(String value) {
        this.Questionnaire8 = value;
    }

    private String Questionnaire9;

    public String getQuestionnaire9() {
        return this.Questionnaire9;
    }

    public void setQuestionnaire9(String value) {
        this.Questionnaire9 = value;
    }

    /**
     * From here the numbers reach two digits, but the names are plain suffixes, so Questionnaire10
     * and Questionnaire1 are unrelated fields.
     */
    private String Questionnaire10;

    public String getQuestionnaire10() {
        return this.Questionnaire10;
    }

    public void setQuestionnaire10(String value) {
        this.Questionnaire10 = value;
    }

    private String Questionnaire11;

    public String getQuestionnaire11() {
        return this.Questionnaire11;
    }

    public void setQuestionnaire11(String value) {
        this.Questionnaire11 = value;
    }

    private String Questionnaire12;

    public String getQuestionnaire12() {
        return this.Questionnaire12;
    }

    public void setQuestionnaire12(String value) {
        this.Questionnaire12 = value;
    }

    private String Questionnaire13;

    public String getQuestionnaire13() {
        return this.Questionnaire13;
    }

    public void setQuestionnaire13(String value) {
        this.Questionnaire13 = value;
    }

    private String Questionnaire14;

    public String getQuestionnaire14() {
        return this.Questionnaire14;
    }

    public void setQuestionnaire14(String value) {
        this.Questionnaire14 = value;
    }

    private String Questionnaire15;

    public String getQuestionnaire15() {
        return this.Questionnaire15;
    }

    public void setQuestionnaire15(String value) {
        this.Questionnaire15 = value;
    }

    /**
     * This is the last numbered answer; no seventeenth field or accessor exists.
     */
    private String Questionnaire16;

    public String getQuestionnaire16() {
        return this.Questionnaire16;
    }

    public void setQuestionnaire16(String value) {
        this.Questionnaire16 = value;
    }

}
