/*
 * Carries one set of paired measurement values as a Gson-mapped subclass of DeviceUpdateBase. It
 * has 27 text fields under "R"-prefixed JSON keys, 27 that mirror them under "L"-prefixed keys,
 * and four shared fields for eye type, exam type, id and creation time. Each @SerializedName fixes
 * the JSON key, so a Java field can be renamed without changing the wire format, while editing the
 * annotation string changes the key itself. Every method only reads or replaces one field, with no
 * validation, derived value or shared state, so the order of setter calls does not affect the
 * result.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

import com.google.gson.annotations.SerializedName;

/**
 * Gson also maps whatever fields DeviceUpdateBase declares, and it refuses the type when two
 * fields in the hierarchy resolve to the same JSON key, so any key added here must not repeat a
 * key used by the base class.
 */
public class DeviceSpecularNewUpdateDto extends DeviceUpdateBase {
    /**
     * Kept as a primitive int, so when "EyeType" is absent Gson leaves the value set at
     * construction, 0, and a missing key cannot be told apart from an explicit 0. A quoted value
     * such as "2" is still read as 2, but a fractional value such as 1.5 makes parsing fail.
     */
    @SerializedName("EyeType")
    private int eyeType;

    /**
     * Follows the same int rules as eyeType: an absent key gives 0, and nothing in this class
     * interprets the number.
     */
    @SerializedName("ExamType")
    private int examType;

    /**
     * Also a primitive, so an object read from JSON with no "Id" key carries 0 and, unlike a
     * nullable wrapper, cannot express that there is no id.
     */
    @SerializedName("Id")
    private int id;

    /**
     * The timestamp is held as plain text with no format imposed or checked, so any string in the
     * JSON comes back unchanged from getCreationTime.
     */
    @SerializedName("CreationTime")
    private String creationTime;

    /**
     * Every measurement from here on is a String, not a number. Gson reads a JSON number such as
     * 2500 into the text "2500" and writes it back as the quoted string "2500", so callers must
     * parse the value before doing arithmetic, and an absent key leaves null.
     */
    @SerializedName("RSEM")
    private String rSEM;

    @SerializedName("RCells")
    private String rCells;

    @SerializedName("RFixLamp")
    private String rFixLamp;

    @SerializedName("LSEM")
    private String lSEM;

    @SerializedName("LCells")
    private String lCells;

    @SerializedName("LFixLamp")
    private String lFixLamp;

    /**
     * Accessor names capitalize the field's leading letter, so getRFixLamp and setRFixLamp reach
     * the field rFixLamp. Gson reads and writes the fields directly and never calls these methods,
     * so the JSON key comes only from the annotation.
     */
    public String getRFixLamp() {
        return rFixLamp;
    }

    public void setRFixLamp(String rFixLamp) {
        this.rFixLamp = rFixLamp;
    }

    public String getRCells() {
        return rCells;
    }

    public void setRCells(String rCells) {
        this.rCells = rCells;
    }

    public String getRSEM() {
        return rSEM;
    }

    public void setRSEM(String rSEM) {
        this.rSEM = rSEM;
    }

    /**
     * Fields may be declared after methods because Gson collects them by reflection, so where a
     * field sits in the source does not change which keys are read.
     */
    @SerializedName("RAreaAvg")
    private String rAreaAvg;

    @SerializedName("RAreaSD")
    private String rAreaSD;

    @SerializedName("RDensity")
    private String rDensity;

    @SerializedName("RCV")
    private String rCV;

    @SerializedName("REx")
    private String rEx;

    @SerializedName("RCCT")
    private String rCCT;

    @SerializedName("RMax")
    private String rMax;

    @SerializedName("RMin")
    private String rMin;

    /**
     * The Pleo series starts at 4 and ends at 9, six keys per side, while the Poly series runs
     * from 1 to 10. A key outside these ranges, such as "RPleo3", has no field, so Gson skips it
     * when reading.
     */
    @SerializedName("RPleo4")
    private String rPleo4;

    @SerializedName("RPleo5")
    private String rPleo5;

    @SerializedName("RPleo6")
    private String rPleo6;

    @SerializedName("RPleo7")
    private String rPleo7;

    @SerializedName("RPleo8")
    private String rPleo8;

    @SerializedName("RPleo9")
    private String rPleo9;

    /**
     * These are ten separate keys, "RPoly1" to "RPoly10". Adding an eleventh needs a new field
     * with its own annotation, because nothing here treats the keys as a list.
     */
    @SerializedName("RPoly1")
    private String rPoly1;

    @SerializedName("RPoly2")
    private String rPoly2;

    @SerializedName("RPoly3")
    private String rPoly3;

    @SerializedName("RPoly4")
    private String rPoly4;

    @SerializedName("RPoly5")
    private String rPoly5;

    @SerializedName("RPoly6")
    private String rPoly6;

    @SerializedName("RPoly7")
    private String rPoly7;

    @SerializedName("RPoly8")
    private String rPoly8;

    @SerializedName("RPoly9")
    private String rPoly9;

    @SerializedName("RPoly10")
    private String rPoly10;

    public String getRAreaAvg() {
        return rAreaAvg;
    }

    public void setRAreaAvg(String rAreaAvg) {
        this.rAreaAvg = rAreaAvg;
    }

    public String getRAreaSD() {
        return rAreaSD;
    }

    public void setRAreaSD(String rAreaSD) {
        this.rAreaSD = rAreaSD;
    }

    public String getRDensity() {
        return rDensity;
    }

    public void setRDensity(String rDensity) {
        this.rDensity = rDensity;
    }

    public String getRCV() {
        return rCV;
    }

    public void setRCV(String rCV) {
        this.rCV = rCV;
    }

    public String getREx() {
        return rEx;
    }

    public void setREx(String rEx) {
        this.rEx = rEx;
    }

    public String getRCCT() {
        return rCCT;
    }

    public void setRCCT(String rCCT) {
        this.rCCT = rCCT;
    }

    public String getRMax() {
        return rMax;
    }

    public void setRMax(String rMax) {
        this.rMax = rMax;
    }

    public String getRMin() {
        return rMin;
    }

    public void setRMin(String rMin) {
        this.rMin = rMin;
    }

    public String getRPleo4() {
        return rPleo4;
    }

    public void setRPleo4(String rPleo4) {
        this.rPleo4 = rPleo4;
    }

    public String getRPleo5() {
        return rPleo5;
    }

    public void setRPleo5(String rPleo5) {
        this.rPleo5 = rPleo5;
    }

    public String getRPleo6() {
        return rPleo6;
    }

    public void setRPleo6(String rPleo6) {
        this.rPleo6 = rPleo6;
    }

    public String getRPleo7() {
        return rPleo7;
    }

    public void setRPleo7(String rPleo7) {
        this.rPleo7 = rPleo7;
    }

    public String getRPleo8() {
        return rPleo8;
    }

    public void setRPleo8(String rPleo8) {
        this.rPleo8 = rPleo8;
    }

    public String getRPleo9() {
        return rPleo9;
    }

    public void setRPleo9(String rPleo9) {
        this.rPleo9 = rPleo9;
    }

    public String getRPoly1() {
        return rPoly1;
    }

    public void setRPoly1(String rPoly1) {
        this.rPoly1 = rPoly1;
    }

    public String getRPoly2() {
        return rPoly2;
    }

    public void setRPoly2(String rPoly2) {
        this.rPoly2 = rPoly2;
    }

    public String getRPoly3() {
        return rPoly3;
    }

    public void setRPoly3(String rPoly3) {
        this.rPoly3 = rPoly3;
    }

    public String getRPoly4() {
        return rPoly4;
    }

    public void setRPoly4(String rPoly4) {
        this.rPoly4 = rPoly4;
    }

    public String getRPoly5() {
        return rPoly5;
    }

    public void setRPoly5(String rPoly5) {
        this.rPoly5 = rPoly5;
    }

    public String getRPoly6() {
        return rPoly6;
    }

    public void setRPoly6(String rPoly6) {
        this.rPoly6 = rPoly6;
    }

    public String getRPoly7() {
        return rPoly7;
    }

    public void setRPoly7(String rPoly7) {
        this.rPoly7 = rPoly7;
    }

    public String getRPoly8() {
        return rPoly8;
    }

    public void setRPoly8(String rPoly8) {
        this.rPoly8 = rPoly8;
    }

    public String getRPoly9() {
        return rPoly9;
    }

    public void setRPoly9(String rPoly9) {
        this.rPoly9 = rPoly9;
    }

    public String getRPoly10() {
        return rPoly10;
    }

    public void setRPoly10(String rPoly10) {
        this.rPoly10 = rPoly10;
    }

    /**
     * The "L" block is parallel to the "R" block: each of the 27 "R" keys has one "L" counterpart
     * with the same suffix. No code ties the two together, so an edit to one side does not carry
     * over to the other.
     */
    @SerializedName("LAreaAvg")
    private String lAreaAvg;

    @SerializedName("LAreaSD")
    private String lAreaSD;

    @SerializedName("LDensity")
    private String lDensity;

    @SerializedName("LCV")
    private String lCV;

    @SerializedName("LEx")
    private String lEx;

    @SerializedName("LCCT")
    private String lCCT;

    @SerializedName("LMax")
    private String lMax;

    @SerializedName("LMin")
    private String lMin;

    @SerializedName("LPleo4")
    private String lPleo4;

    @SerializedName("LPleo5")
    private String lPleo5;

    @SerializedName("LPleo6")
    private String lPleo6;

    @SerializedName("LPleo7")
    private String lPleo7;

    @SerializedName("LPleo8")
    private String lPleo8;

    @SerializedName("LPleo9")
    private String lPleo9;

    @SerializedName("LPoly1")
    private String lPoly1;

    @SerializedName("LPoly2")
    private String lPoly2;

    @SerializedName("LPoly3")
    private String lPoly3;

    @SerializedName("LPoly4")
    private String lPoly4;

    @SerializedName("LPoly5")
    private String lPoly5;

    @SerializedName("LPoly6")
    private String lPoly6;

    @SerializedName("LPoly7")
    private String lPoly7;

    @SerializedName("LPoly8")
    private String lPoly8;

    @SerializedName("LPoly9")
    private String lPoly9;

    @SerializedName("LPoly10")
    private String lPoly10;

    /**
     * Left-side accessors work like the right-side ones: each returns or replaces its field with
     * no copy, trimming or null check. A setter given null clears the value, and a Gson instance
     * with default settings then leaves that key out when writing.
     */
    public String getLFixLamp() {
        return lFixLamp;
    }

    public void setLFixLamp(String lFixLamp) {
        this.lFixLamp = lFixLamp;
    }

    public String getLCells() {
        return lCells;
    }

    public void setLCells(String lCells) {
        this.lCells = lCells;
    }

    public String getLSEM() {
        return lSEM;
    }

    public void setLSEM(String lSEM) {
        this.lSEM = lSEM;
    }

    public String getLAreaAvg() {
        return lAreaAvg;
    }

    public void setLAreaAvg(String lAreaAvg) {
        this.lAreaAvg = lAreaAvg;
    }

    public String getLAreaSD() {
        return lAreaSD;
    }

    public void setLAreaSD(String lAreaSD) {
        this.lAreaSD = lAreaSD;
    }

    public String getLDensity() {
        return lDensity;
    }

    public void setLDensity(String lDensity) {
        this.lDensity = lDensity;
    }

    public String getLCV() {
        return lCV;
    }

    public void setLCV(String lCV) {
        this.lCV = lCV;
    }

    public String getLEx() {
        return lEx;
    }

    public void setLEx(String lEx) {
        this.lEx = lEx;
    }

    public String getLCCT() {
        return lCCT;
    }

    public void setLCCT(String lCCT) {
        this.lCCT = lCCT;
    }

    public String getLMax() {
        return lMax;
    }

    public void setLMax(String lMax) {
        this.lMax = lMax;
    }

    public String getLMin() {
        return lMin;
    }

    public void setLMin(String lMin) {
        this.lMin = lMin;
    }

    public String getLPleo4() {
        return lPleo4;
    }

    public void setLPleo4(String lPleo4) {
        this.lPleo4 = lPleo4;
    }

    public String getLPleo5() {
        return lPleo5;
    }

    public void setLPleo5(String lPleo5) {
        this.lPleo5 = lPleo5;
    }

    public String getLPleo6() {
        return lPleo6;
    }

    public void setLPleo6(String lPleo6) {
        this.lPleo6 = lPleo6;
    }

    public String getLPleo7() {
        return lPleo7;
    }

    public void setLPleo7(String lPleo7) {
        this.lPleo7 = lPleo7;
    }

    public String getLPleo8() {
        return lPleo8;
    }

    public void setLPleo8(String lPleo8) {
        this.lPleo8 = lPleo8;
    }

    public String getLPleo9() {
        return lPleo9;
    }

    public void setLPleo9(String lPleo9) {
        this.lPleo9 = lPleo9;
    }

    public String getLPoly1() {
        return lPoly1;
    }

    public void setLPoly1(String lPoly1) {
        this.lPoly1 = lPoly1;
    }

    public String getLPoly2() {
        return lPoly2;
    }

    public void setLPoly2(String lPoly2) {
        this.lPoly2 = lPoly2;
    }

    public String getLPoly3() {
        return lPoly3;
    }

    public void setLPoly3(String lPoly3) {
        this.lPoly3 = lPoly3;
    }

    public String getLPoly4() {
        return lPoly4;
    }

    public void setLPoly4(String lPoly4) {
        this.lPoly4 = lPoly4;
    }

    public String getLPoly5() {
        return lPoly5;
    }

    public void setLPoly5(String lPoly5) {
        this.lPoly5 = lPoly5;
    }

    public String getLPoly6() {
        return lPoly6;
    }

    public void setLPoly6(String lPoly6) {
        this.lPoly6 = lPoly6;
    }

    public String getLPoly7() {
        return lPoly7;
    }

    public void setLPoly7(String lPoly7) {
        this.lPoly7 = lPoly7;
    }

    public String getLPoly8() {
        return lPoly8;
    }

    public void setLPoly8(String lPoly8) {
        this.lPoly8 = lPoly8;
    }

    public String getLPoly9() {
        return lPoly9;
    }

    public void setLPoly9(String lPoly9) {
        this.lPoly9 = lPoly9;
    }

    public String getLPoly10() {
        return lPoly10;
    }

    public void setLPoly10(String lPoly10) {
        this.lPoly10 = lPoly10;
    }

    /**
     * The int accessors pass values through untouched, so a negative or unexpected code set here
     * is serialized exactly as given.
     */
    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getEyeType() {
        return eyeType;
    }

    public void setEyeType(int eyeType) {
        this.eyeType = eyeType;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
