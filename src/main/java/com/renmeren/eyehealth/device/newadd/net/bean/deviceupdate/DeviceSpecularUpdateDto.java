/*
 * Holds a second set of paired measurements as a subclass of DeviceUpdateBase: 26 under
 * "R"-prefixed names, 26 mirroring them under "L"-prefixed names, plus two image paths and two
 * local image paths. No field carries @SerializedName, so with Gson's default naming each JSON key
 * is the field name exactly as written, capital letters included. Renaming a field therefore
 * changes the key it writes and stops the old key from being read. Every method either returns or
 * replaces one field, and nothing is computed, checked or shared between calls.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * Gson also walks up to DeviceUpdateBase, so a field here whose name matches a field in the base
 * class makes Gson refuse to build an adapter for this type.
 */
public class DeviceSpecularUpdateDto extends DeviceUpdateBase {

    /**
     * Every value is text. A JSON number such as 0.52 is read into "0.52" and written back as a
     * quoted string, and a missing key leaves the field null, so callers converting to numbers
     * need to handle both null and non-numeric text.
     */
    private String RThickness;

    private String RNumber;

    private String RCD;

    private String RAVG;

    private String RSD;

    private String RCV;

    private String RMax;

    private String RMin;

    /**
     * Area keys run from 1 to 10 on each side, and each is a separate field, so there is no array
     * to loop over and no bound check. A key like "RArea11" in incoming JSON is ignored.
     */
    private String RArea1;

    private String RArea2;

    private String RArea3;

    private String RArea4;

    private String RArea5;

    private String RArea6;

    private String RArea7;

    private String RArea8;

    private String RArea9;

    private String RArea10;

    /**
     * Apex keys stop at 8, two fewer than the Area keys, and they match LApex1 to LApex8 one for
     * one.
     */
    private String RApex1;

    private String RApex2;

    private String RApex3;

    private String RApex4;

    private String RApex5;

    private String RApex6;

    private String RApex7;

    private String RApex8;

    /**
     * The L block repeats the R block's 26 names with "L" in place of "R". Nothing links the two,
     * so any change to one side's fields has to be repeated by hand on the other side if they are
     * to stay parallel.
     */
    private String LThickness;

    private String LNumber;

    private String LCD;

    private String LAVG;

    private String LSD;

    private String LCV;

    private String LMax;

    private String LMin;

    private String LArea1;

    private String LArea2;

    private String LArea3;

    private String LArea4;

    private String LArea5;

    private String LArea6;

    private String LArea7;

    private String LArea8;

    private String LArea9;

    private String LArea10;

    private String LApex1;

    private String LApex2;

    private String LApex3;

    private String LApex4;

    private String LApex5;

    private String LApex6;

    private String LApex7;

    private String LApex8;

    /**
     * Both image paths and both local image paths are mapped to JSON like the measurements. All
     * four are plain strings whose content is not checked here, and none is marked transient, so
     * Gson writes them along with the rest.
     */
    private String RImagePath;

    private String LImagePath;

    private String LocalRImagePath;

    private String LocalLImagePath;

    /**
     * Accessor names such as getRThickness match the fields, but Gson ignores them and reads the
     * fields directly, so renaming an accessor leaves the JSON key as it was.
     */
    public String getRThickness() {
        return RThickness;
    }

    public void setRThickness(String RThickness) {
        this.RThickness = RThickness;
    }

    public String getRNumber() {
        return RNumber;
    }

    public void setRNumber(String RNumber) {
        this.RNumber = RNumber;
    }

    public String getRCD() {
        return RCD;
    }

    public void setRCD(String RCD) {
        this.RCD = RCD;
    }

    public String getRAVG() {
        return RAVG;
    }

    public void setRAVG(String RAVG) {
        this.RAVG = RAVG;
    }

    public String getRSD() {
        return RSD;
    }

    public void setRSD(String RSD) {
        this.RSD = RSD;
    }

    public String getRCV() {
        return RCV;
    }

    public void setRCV(String RCV) {
        this.RCV = RCV;
    }

    public String getRMax() {
        return RMax;
    }

    public void setRMax(String RMax) {
        this.RMax = RMax;
    }

    public String getRMin() {
        return RMin;
    }

    public void setRMin(String RMin) {
        this.RMin = RMin;
    }

    public String getRArea1() {
        return RArea1;
    }

    public void setRArea1(String RArea1) {
        this.RArea1 = RArea1;
    }

    public String getRArea2() {
        return RArea2;
    }

    public void setRArea2(String RArea2) {
        this.RArea2 = RArea2;
    }

    public String getRArea3() {
        return RArea3;
    }

    public void setRArea3(String RArea3) {
        this.RArea3 = RArea3;
    }

    public String getRArea4() {
        return RArea4;
    }

    public void setRArea4(String RArea4) {
        this.RArea4 = RArea4;
    }

    public String getRArea5() {
        return RArea5;
    }

    public void setRArea5(String RArea5) {
        this.RArea5 = RArea5;
    }

    public String getRArea6() {
        return RArea6;
    }

    public void setRArea6(String RArea6) {
        this.RArea6 = RArea6;
    }

    public String getRArea7() {
        return RArea7;
    }

    public void setRArea7(String RArea7) {
        this.RArea7 = RArea7;
    }

    public String getRArea8() {
        return RArea8;
    }

    public void setRArea8(String RArea8) {
        this.RArea8 = RArea8;
    }

    public String getRArea9() {
        return RArea9;
    }

    public void setRArea9(String RArea9) {
        this.RArea9 = RArea9;
    }

    public String getRArea10() {
        return RArea10;
    }

    public void setRArea10(String RArea10) {
        this.RArea10 = RArea10;
    }

    public String getRApex1() {
        return RApex1;
    }

    public void setRApex1(String RApex1) {
        this.RApex1 = RApex1;
    }

    public String getRApex2() {
        return RApex2;
    }

    public void setRApex2(String RApex2) {
        this.RApex2 = RApex2;
    }

    public String getRApex3() {
        return RApex3;
    }

    public void setRApex3(String RApex3) {
        this.RApex3 = RApex3;
    }

    public String getRApex4() {
        return RApex4;
    }

    public void setRApex4(String RApex4) {
        this.RApex4 = RApex4;
    }

    public String getRApex5() {
        return RApex5;
    }

    public void setRApex5(String RApex5) {
        this.RApex5 = RApex5;
    }

    public String getRApex6() {
        return RApex6;
    }

    public void setRApex6(String RApex6) {
        this.RApex6 = RApex6;
    }

    public String getRApex7() {
        return RApex7;
    }

    public void setRApex7(String RApex7) {
        this.RApex7 = RApex7;
    }

    public String getRApex8() {
        return RApex8;
    }

    public void setRApex8(String RApex8) {
        this.RApex8 = RApex8;
    }

    public String getLThickness() {
        return LThickness;
    }

    public void setLThickness(String LThickness) {
        this.LThickness = LThickness;
    }

    public String getLNumber() {
        return LNumber;
    }

    public void setLNumber(String LNumber) {
        this.LNumber = LNumber;
    }

    public String getLCD() {
        return LCD;
    }

    public void setLCD(String LCD) {
        this.LCD = LCD;
    }

    public String getLAVG() {
        return LAVG;
    }

    public void setLAVG(String LAVG) {
        this.LAVG = LAVG;
    }

    public String getLSD() {
        return LSD;
    }

    public void setLSD(String LSD) {
        this.LSD = LSD;
    }

    public String getLCV() {
        return LCV;
    }

    public void setLCV(String LCV) {
        this.LCV = LCV;
    }

    public String getLMax() {
        return LMax;
    }

    public void setLMax(String LMax) {
        this.LMax = LMax;
    }

    public String getLMin() {
        return LMin;
    }

    public void setLMin(String LMin) {
        this.LMin = LMin;
    }

    public String getLArea1() {
        return LArea1;
    }

    public void setLArea1(String LArea1) {
        this.LArea1 = LArea1;
    }

    public String getLArea2() {
        return LArea2;
    }

    public void setLArea2(String LArea2) {
        this.LArea2 = LArea2;
    }

    public String getLArea3() {
        return LArea3;
    }

    public void setLArea3(String LArea3) {
        this.LArea3 = LArea3;
    }

    public String getLArea4() {
        return LArea4;
    }

    public void setLArea4(String LArea4) {
        this.LArea4 = LArea4;
    }

    public String getLArea5() {
        return LArea5;
    }

    public void setLArea5(String LArea5) {
        this.LArea5 = LArea5;
    }

    public String getLArea6() {
        return LArea6;
    }

    public void setLArea6(String LArea6) {
        this.LArea6 = LArea6;
    }

    public String getLArea7() {
        return LArea7;
    }

    public void setLArea7(String LArea7) {
        this.LArea7 = LArea7;
    }

    public String getLArea8() {
        return LArea8;
    }

    public void setLArea8(String LArea8) {
        this.LArea8 = LArea8;
    }

    public String getLArea9() {
        return LArea9;
    }

    public void setLArea9(String LArea9) {
        this.LArea9 = LArea9;
    }

    public String getLArea10() {
        return LArea10;
    }

    public void setLArea10(String LArea10) {
        this.LArea10 = LArea10;
    }

    public String getLApex1() {
        return LApex1;
    }

    public void setLApex1(String LApex1) {
        this.LApex1 = LApex1;
    }

    public String getLApex2() {
        return LApex2;
    }

    public void setLApex2(String LApex2) {
        this.LApex2 = LApex2;
    }

    public String getLApex3() {
        return LApex3;
    }

    public void setLApex3(String LApex3) {
        this.LApex3 = LApex3;
    }

    public String getLApex4() {
        return LApex4;
    }

    public void setLApex4(String LApex4) {
        this.LApex4 = LApex4;
    }

    public String getLApex5() {
        return LApex5;
    }

    public void setLApex5(String LApex5) {
        this.LApex5 = LApex5;
    }

    public String getLApex6() {
        return LApex6;
    }

    public void setLApex6(String LApex6) {
        this.LApex6 = LApex6;
    }

    public String getLApex7() {
        return LApex7;
    }

    public void setLApex7(String LApex7) {
        this.LApex7 = LApex7;
    }

    public String getLApex8() {
        return LApex8;
    }

    public void setLApex8(String LApex8) {
        this.LApex8 = LApex8;
    }

    /**
     * Returns the stored path exactly as set, with no check that it exists or is well formed.
     */
    public String getRImagePath() {
        return RImagePath;
    }

    public void setRImagePath(String RImagePath) {
        this.RImagePath = RImagePath;
    }

    public String getLImagePath() {
        return LImagePath;
    }

    public void setLImagePath(String LImagePath) {
        this.LImagePath = LImagePath;
    }

    public String getLocalRImagePath() {
        return LocalRImagePath;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, and Java is
     * case-sensitive, so this plain assignment writes the field. If the parameter were renamed to
     * LocalRImagePath, it would shadow the field and the line would assign the parameter to
     * itself.
     */
    public void setLocalRImagePath(String localRImagePath) {
        LocalRImagePath = localRImagePath;
    }

    public String getLocalLImagePath() {
        return LocalLImagePath;
    }

    /**
     * Relies on the same case-only difference as setLocalRImagePath, which keeps the field
     * reachable without "this".
     */
    public void setLocalLImagePath(String localLImagePath) {
        LocalLImagePath = localLImagePath;
    }
}
