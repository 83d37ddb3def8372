package com.renmeren.eyehealth.patient.bean.question;

import java.io.Serializable;

/**
 * One page of a questionnaire or one colour plate. Questionnaire pages use title and the option
 * texts a to d (an empty option is not offered). Colour plates use number, type (which of the
 * four pattern positions are shown, e.g. "13" = first and third) and a to d as pattern codes
 * (1 circle, 2 cross, 3 angle).
 */
public class Question implements Serializable {

    /**
     * The class travels in fragment arguments as Serializable. A fixed UID keeps saved arguments
     * readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String number;

    private String type;

    private String title;

    private String a;

    private String b;

    private String c;

    private String d;

    /**
     * Fields a page does not use are null: questionnaire pages pass no type, and colour plates
     * pass no title. Nothing can change a field after construction.
     */
    public Question(String number, String type, String title, String a, String b, String c, String d) {
        this.number = number;
        this.type = type;
        this.title = title;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
