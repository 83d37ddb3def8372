/*
 * Collects the patient fields that both patient answer types share. Each subclass adds its own id,
 * one as a number and one as text. When Gson deserializes a subclass, it also fills these
 * inherited private fields by their names.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * The patient fields both patient answers share; each adds the id in its own type.
 */
public class PatientBean {

    private String name;
    /**
     * 0 未知，1 男，2 女
     */
    private Integer gender;
    /**
     * Stays the string as sent; no date parsing or validation happens here.
     */
    private String birthdate;
    private String cardId;
    private String showCardId;
    private String phone;
    /**
     * 民族
     */
    private String nation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when the answer had no gender. Values outside 0, 1 and 2 pass through
     * unchecked.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Only the display form of the card number, as opposed to cardId above; either one may be null
     * if its key is missing.
     */
    public String getShowCardId() {
        return showCardId;
    }

    public void setShowCardId(String showCardId) {
        this.showCardId = showCardId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
}
