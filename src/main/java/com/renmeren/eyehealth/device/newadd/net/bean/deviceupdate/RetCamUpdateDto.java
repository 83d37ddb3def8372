/*
 * Carries one retinal camera update as a plain mutable bean. It holds 44 String fields, on top of
 * whatever DeviceUpdateBase supplies, and each field has a getter and setter of matching name. No
 * method checks, trims or converts a value, so every field starts as null and null, empty or
 * repeated strings are stored exactly as given. The only method with logic is toString, which
 * prints a fixed subset of the fields. Instances share no state, and the accessors can be called
 * in any order.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * Extends DeviceUpdateBase, so an instance also carries the base fields. No method here reads or
 * writes them, and toString does not print them because it never calls super.toString.
 */
public class RetCamUpdateDto extends DeviceUpdateBase {
    /**
     * ImageOBS through ImagePathL7 are the 24 fields that toString prints, in this declaration
     * order. Adding, removing or renaming one of them leaves that method's text out of step until
     * it is edited too.
     */
    private String ImageOBS;
    private String ImageIND;
    /**
     * Every field with an R prefix in this class has an L field with the same suffix, from this
     * result pair through the image paths and findings below. A new per-eye field keeps that
     * pairing only if both versions are added.
     */
    private String RResult;
    private String LResult;
    /**
     * ImagePath1 to ImagePath6 have no eye prefix and stop at six, while the per-eye lists below
     * run to seven each. Code that loops over them by index has to use 6 here and 7 for each eye.
     */
    private String ImagePath1;
    private String ImagePath2;
    private String ImagePath3;
    private String ImagePath4;
    private String ImagePath5;
    private String ImagePath6;
    /**
     * Right-eye image paths 1 to 7; the left list at ImagePathL1 matches it one for one.
     */
    private String ImagePathR1;
    private String ImagePathR2;
    private String ImagePathR3;
    private String ImagePathR4;
    private String ImagePathR5;
    private String ImagePathR6;
    private String ImagePathR7;
    private String ImagePathL1;
    private String ImagePathL2;
    private String ImagePathL3;
    private String ImagePathL4;
    private String ImagePathL5;
    private String ImagePathL6;
    private String ImagePathL7;

    /**
     * These 20 finding fields, 10 per eye in the same suffix order, are plain Strings like the
     * rest, so no type restricts their contents. None of them appear in toString.
     */
    private String RResultNormal;
    private String RLeopardFundus;
    private String RRingDisc;
    private String RCurvedSpot1;
    private String RCurvedSpot2;
    private String RCurvedSpot3;
    private String RMacular1;
    private String RMacular2;
    private String RAdvancedPathologicalMyopia;
    private String RRetcamOther;
    private String LResultNormal;
    private String LLeopardFundus;
    private String LRingDisc;
    private String LCurvedSpot1;
    private String LCurvedSpot2;
    private String LCurvedSpot3;
    private String LMacular1;
    private String LMacular2;
    private String LAdvancedPathologicalMyopia;
    private String LRetcamOther;


    /**
     * Each getter returns the stored reference unchanged, and each setter overwrites it without
     * any check. A setter called with null therefore clears the field. This holds for every
     * accessor pair in the class.
     */
    public String getRResultNormal() {
        return RResultNormal;
    }

    public void setRResultNormal(String value) {
        this.RResultNormal = value;
    }

    public String getRLeopardFundus() {
        return RLeopardFundus;
    }

    public void setRLeopardFundus(String value) {
        this.RLeopardFundus = value;
    }

    public String getRRingDisc() {
        return RRingDisc;
    }

    public void setRRingDisc(String value) {
        this.RRingDisc = value;
    }

    public String getRCurvedSpot1() {
        return RCurvedSpot1;
    }

    public void setRCurvedSpot1(String value) {
        this.RCurvedSpot1 = value;
    }

    public String getRCurvedSpot2() {
        return RCurvedSpot2;
    }

    public void setRCurvedSpot2(String value) {
        this.RCurvedSpot2 = value;
    }

    public String getRCurvedSpot3() {
        return RCurvedSpot3;
    }

    public void setRCurvedSpot3(String value) {
        this.RCurvedSpot3 = value;
    }

    public String getRMacular1() {
        return RMacular1;
    }

    public void setRMacular1(String value) {
        this.RMacular1 = value;
    }

    public String getRMacular2() {
        return RMacular2;
    }

    public void setRMacular2(String value) {
        this.RMacular2 = value;
    }

    public String getRAdvancedPathologicalMyopia() {
        return RAdvancedPathologicalMyopia;
    }

    public void setRAdvancedPathologicalMyopia(String value) {
        this.RAdvancedPathologicalMyopia = value;
    }

    public String getRRetcamOther() {
        return RRetcamOther;
    }

    public void setRRetcamOther(String value) {
        this.RRetcamOther = value;
    }

    public String getLResultNormal() {
        return LResultNormal;
    }

    public void setLResultNormal(String value) {
        this.LResultNormal = value;
    }

    public String getLLeopardFundus() {
        return LLeopardFundus;
    }

    public void setLLeopardFundus(String value) {
        this.LLeopardFundus = value;
    }

    public String getLRingDisc() {
        return LRingDisc;
    }

    public void setLRingDisc(String value) {
        this.LRingDisc = value;
    }

    public String getLCurvedSpot1() {
        return LCurvedSpot1;
    }

    public void setLCurvedSpot1(String value) {
        this.LCurvedSpot1 = value;
    }

    public String getLCurvedSpot2() {
        return LCurvedSpot2;
    }

    public void setLCurvedSpot2(String value) {
        this.LCurvedSpot2 = value;
    }

    public String getLCurvedSpot3() {
        return LCurvedSpot3;
    }

    public void setLCurvedSpot3(String value) {
        this.LCurvedSpot3 = value;
    }

    public String getLMacular1() {
        return LMacular1;
    }

    public void setLMacular1(String value) {
        this.LMacular1 = value;
    }

    public String getLMacular2() {
        return LMacular2;
    }

    public void setLMacular2(String value) {
        this.LMacular2 = value;
    }

    public String getLAdvancedPathologicalMyopia() {
        return LAdvancedPathologicalMyopia;
    }

    public void setLAdvancedPathologicalMyopia(String value) {
        this.LAdvancedPathologicalMyopia = value;
    }

    public String getLRetcamOther() {
        return LRetcamOther;
    }

    public void setLRetcamOther(String value) {
        this.LRetcamOther = value;
    }
    /**
     * Builds the text by plain concatenation, and a null field prints as the word null inside
     * quotes. For example, with only ImageOBS set to a, the result begins
     * RetcamUpdateDto{ImageOBS='a', ImageIND='null', RResult='null'. The prefix is a literal, so
     * renaming the class does not change it.
     */
    @Override
    public String toString() {
        // Values are inserted without escaping, so a value that holds a quote or a comma makes the
        // text ambiguous. Treat the result as log output, not as something to parse back.
        return "RetcamUpdateDto{" +
                "ImageOBS='" + ImageOBS + '\'' +
                ", ImageIND='" + ImageIND + '\'' +
                ", RResult='" + RResult + '\'' +
                ", LResult='" + LResult + '\'' +
                ", ImagePath1='" + ImagePath1 + '\'' +
                ", ImagePath2='" + ImagePath2 + '\'' +
                ", ImagePath3='" + ImagePath3 + '\'' +
                ", ImagePath4='" + ImagePath4 + '\'' +
                ", ImagePath5='" + ImagePath5 + '\'' +
                ", ImagePath6='" + ImagePath6 + '\'' +
                ", ImagePathR1='" + ImagePathR1 + '\'' +
                ", ImagePathR2='" + ImagePathR2 + '\'' +
                ", ImagePathR3='" + ImagePathR3 + '\'' +
                ", ImagePathR4='" + ImagePathR4 + '\'' +
                ", ImagePathR5='" + ImagePathR5 + '\'' +
                ", ImagePathR6='" + ImagePathR6 + '\'' +
                ", ImagePathR7='" + ImagePathR7 + '\'' +
                ", ImagePathL1='" + ImagePathL1 + '\'' +
                ", ImagePathL2='" + ImagePathL2 + '\'' +
                ", ImagePathL3='" + ImagePathL3 + '\'' +
                ", ImagePathL4='" + ImagePathL4 + '\'' +
                ", ImagePathL5='" + ImagePathL5 + '\'' +
                ", ImagePathL6='" + ImagePathL6 + '\'' +
                ", ImagePathL7='" + ImagePathL7 + '\'' +
                '}';
    }

    /**
     * The ImageOBS and ImageIND accessors sit after toString, apart from the other accessors, but
     * they behave the same way.
     */
    public String getImageOBS() {
        return ImageOBS;
    }

    public void setImageOBS(String value) {
        this.ImageOBS = value;
    }

    public String getImageIND() {
        return ImageIND;
    }

    public void setImageIND(String value) {
        this.ImageIND = value;
    }

    /**
     * Nothing links RResult or LResult to finding fields such as RResultNormal. Setting one leaves
     * the others as they were.
     */
    public String getRResult() {
        return RResult;
    }

    public void setRResult(String value) {
        this.RResult = value;
    }

    public String getLResult() {
        return LResult;
    }

    public void setLResult(String value) {
        this.LResult = value;
    }

    /**
     * The image path fields hold strings only. Nothing here checks that a path exists, is
     * non-empty or is well formed.
     */
    public String getImagePath1() {
        return ImagePath1;
    }

    public void setImagePath1(String value) {
        this.ImagePath1 = value;
    }

    public String getImagePath2() {
        return ImagePath2;
    }

    public void setImagePath2(String value) {
        this.ImagePath2 = value;
    }

    public String getImagePath3() {
        return ImagePath3;
    }

    public void setImagePath3(String value) {
        this.ImagePath3 = value;
    }

    public String getImagePath4() {
        return ImagePath4;
    }

    public void setImagePath4(String value) {
        this.ImagePath4 = value;
    }

    public String getImagePath5() {
        return ImagePath5;
    }

    public void setImagePath5(String value) {
        this.ImagePath5 = value;
    }

    public String getImagePath6() {
        return ImagePath6;
    }

    public void setImagePath6(String value) {
        this.ImagePath6 = value;
    }

    /**
     * The right-eye path accessors mirror the left-eye ones at getImagePathL1. Setting one side
     * does not fill the other.
     */
    public String getImagePathR1() {
        return ImagePathR1;
    }

    public void setImagePathR1(String value) {
        this.ImagePathR1 = value;
    }

    public String getImagePathR2() {
        return ImagePathR2;
    }

    public void setImagePathR2(String value) {
        this.ImagePathR2 = value;
    }

    public String getImagePathR3() {
        return ImagePathR3;
    }

    public void setImagePathR3(String value) {
        this.ImagePathR3 = value;
    }

    public String getImagePathR4() {
        return ImagePathR4;
    }

    public void setImagePathR4(String value) {
        this.ImagePathR4 = value;
    }

    public String getImagePathR5() {
        return ImagePathR5;
    }

    public void setImagePathR5(String value) {
        this.ImagePathR5 = value;
    }

    public String getImagePathR6() {
        return ImagePathR6;
    }

    public void setImagePathR6(String value) {
        this.ImagePathR6 = value;
    }

    public String getImagePathR7() {
        return ImagePathR7;
    }

    public void setImagePathR7(String value) {
        this.ImagePathR7 = value;
    }

    public String getImagePathL1() {
        return ImagePathL1;
    }

    public void setImagePathL1(String value) {
        this.ImagePathL1 = value;
    }

    public String getImagePathL2() {
        return ImagePathL2;
    }

    public void setImagePathL2(String value) {
        this.ImagePathL2 = value;
    }

    public String getImagePathL3() {
        return ImagePathL3;
    }

    public void setImagePathL3(String value) {
        this.ImagePathL3 = value;
    }

    public String getImagePathL4() {
        return ImagePathL4;
    }

    public void setImagePathL4(String value) {
        this.ImagePathL4 = value;
    }

    public String getImagePathL5() {
        return ImagePathL5;
    }

    public void setImagePathL5(String value) {
        this.ImagePathL5 = value;
    }

    public String getImagePathL6() {
        return ImagePathL6;
    }

    public void setImagePathL6(String value) {
        this.ImagePathL6 = value;
    }

    public String getImagePathL7() {
        return ImagePathL7;
    }

    /**
     * The last setter here, like all the others, leaves every other field untouched.
     */
    public void setImagePathL7(String value) {
        this.ImagePathL7 = value;
    }
}
