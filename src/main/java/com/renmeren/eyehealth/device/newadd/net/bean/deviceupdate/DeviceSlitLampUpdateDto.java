/*
 * Carries the string values of one slit-lamp update record, mostly in left/right pairs marked by
 * an L or R prefix, and extends DeviceUpdateBase, from which the Remark value printed by toString
 * comes. Callers fill it through setters and read it back through getters. Each accessor only
 * stores or returns its own field, with no validation, trimming, conversion or link to any other
 * field, so nulls, empty strings and repeated values are kept exactly as given. No field is
 * initialised here, so every value reads as null until its setter runs. toString builds a text
 * dump of part of the state for logging.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * A plain mutable bean with no shared static state and no synchronisation, so an instance filled
 * on one thread and read on another needs outside coordination; setter order never matters because
 * no setter reads another field.
 */
public class DeviceSlitLampUpdateDto extends DeviceUpdateBase{

    /**
     * Eyelid findings use three numbered slots per eye, each held independently, so filling slot 3
     * does not require slots 1 and 2, and nothing shifts values between slots.
     */
    private String LEyelid1;
    private String REyelid1;
    private String LEyelid2;
    private String REyelid2;
    private String LEyelid3;
    private String REyelid3;

    /**
     * Eye-margin findings follow the same three-slot-per-eye layout as the eyelid fields, and the
     * two groups are not cross-checked.
     */
    private String LEyemargin1;
    private String REyemargin1;
    private String LEyemargin2;
    private String REyemargin2;
    private String LEyemargin3;
    private String REyemargin3;
    /**
     * Eyelash hygiene is one value per eye, declared right-first, unlike the left-first pairs
     * above; declaration order has no effect, because toString lists fields explicitly and the
     * accessors address each field by name.
     */
    private String REyelashHygiene;
    private String LEyelashHygiene;
    /**
     * TearsQualityData and TearsQuality are two separate strings per eye; nothing in this class
     * derives one from the other, so a caller that changes one must update the other itself if
     * they are meant to agree.
     */
    private String LTearsQualityData;
    private String RTearsQualityData;
    private String RTearsQuality;
    private String LTearsQuality;

    /**
     * Three hyperemia values per eye, lower, upper and an unqualified one; the unqualified value
     * is stored as given and is not computed from the lower and upper values.
     */
    private String RLowerConjunctivalHyperemia;
    private String LLowerConjunctivalHyperemia;
    private String RUpperConjunctivalHyperemia;
    private String LUpperConjunctivalHyperemia;
    private String RConjunctivalHyperemia;
    private String LConjunctivalHyperemia;

    /**
     * Per-eye findings for the named structures; each is a free string with no allowed-value
     * check.
     */
    private String RConjunctiva;
    private String RCornea;
    private String RCrystal;
    private String RAtria;
    private String LConjunctiva;
    private String LCornea;
    private String LCrystal;
    private String LAtria;

    /**
     * Per-eye result strings, set directly by callers; they are not derived from the findings held
     * above.
     */
    private String RResult;
    private String LResult;

    /**
     * Ten numbered image slots per eye; the accessors for slots 7 to 10 sit at the end of the
     * class, after ImagePath, rather than next to those for slots 1 to 6.
     */
    private String RImagePath1;
    private String RImagePath2;
    private String RImagePath3;
    private String RImagePath4;
    private String RImagePath5;
    private String RImagePath6;
    private String RImagePath7;
    private String RImagePath8;
    private String RImagePath9;
    private String RImagePath10;
    /**
     * A second set of six numbered slots per eye, separate from the ten above; no code here ties
     * slot n of one set to slot n of the other, so callers must keep any pairing themselves.
     */
    private String RImagePathLocal1;
    private String RImagePathLocal2;
    private String RImagePathLocal3;
    private String RImagePathLocal4;
    private String RImagePathLocal5;
    private String RImagePathLocal6;

    private String LImagePath1;
    private String LImagePath2;
    private String LImagePath3;
    private String LImagePath4;
    private String LImagePath5;
    private String LImagePath6;
    private String LImagePath7;
    private String LImagePath8;
    private String LImagePath9;
    private String LImagePath10;
    private String LImagePathLocal1;
    private String LImagePathLocal2;
    private String LImagePathLocal3;
    private String LImagePathLocal4;
    private String LImagePathLocal5;
    private String LImagePathLocal6;
    /**
     * The only image field without an eye prefix; it is held apart from both per-eye sets and is
     * not filled from them.
     */
    private String ImagePath;

    /**
     * Builds the text by string concatenation, so an unset field prints as the word null, for
     * example RCornea='null', and no call here can throw on null fields.
     */
    @Override
    public String toString() {
        // Output starts with the literal prefix in this line rather than the runtime class name,
        // then lists the conjunctiva to lens-atria findings, the inherited Remark, both results,
        // all image paths and ImagePath; the eyelid, eye-margin, eyelash, tear and hyperemia
        // values are not printed, so a new field appears here only if it is added to this chain by
        // hand.
        return "DeviceSlitampUpdateDto{" +
                "RConjunctiva='" + RConjunctiva + '\'' +
                ", RCornea='" + RCornea + '\'' +
                ", RCrystal='" + RCrystal + '\'' +
                ", RAtria='" + RAtria + '\'' +
                ", LConjunctiva='" + LConjunctiva + '\'' +
                ", LCornea='" + LCornea + '\'' +
                ", LCrystal='" + LCrystal + '\'' +
                ", LAtria='" + LAtria + '\'' +
                ", Remark='" + Remark + '\'' +
                ", RResult='" + RResult + '\'' +
                ", LResult='" + LResult + '\'' +
                ", RImagePath1='" + RImagePath1 + '\'' +
                ", RImagePath2='" + RImagePath2 + '\'' +
                ", RImagePath3='" + RImagePath3 + '\'' +
                ", RImagePath4='" + RImagePath4 + '\'' +
                ", RImagePath5='" + RImagePath5 + '\'' +
                ", RImagePath6='" + RImagePath6 + '\'' +
                ", RImagePath7='" + RImagePath7 + '\'' +
                ", RImagePath8='" + RImagePath8 + '\'' +
                ", RImagePath9='" + RImagePath9 + '\'' +
                ", RImagePath10='" + RImagePath10 + '\'' +
                ", RImagePathLocal1='" + RImagePathLocal1 + '\'' +
                ", RImagePathLocal2='" + RImagePathLocal2 + '\'' +
                ", RImagePathLocal3='" + RImagePathLocal3 + '\'' +
                ", RImagePathLocal4='" + RImagePathLocal4 + '\'' +
                ", RImagePathLocal5='" + RImagePathLocal5 + '\'' +
                ", RImagePathLocal6='" + RImagePathLocal6 + '\'' +
                ", LImagePath1='" + LImagePath1 + '\'' +
                ", LImagePath2='" + LImagePath2 + '\'' +
                ", LImagePath3='" + LImagePath3 + '\'' +
                ", LImagePath4='" + LImagePath4 + '\'' +
                ", LImagePath5='" + LImagePath5 + '\'' +
                ", LImagePath6='" + LImagePath6 + '\'' +
                ", LImagePath7='" + LImagePath7 + '\'' +
                ", LImagePath8='" + LImagePath8 + '\'' +
                ", LImagePath9='" + LImagePath9 + '\'' +
                ", LImagePath10='" + LImagePath10 + '\'' +
                ", LImagePathLocal1='" + LImagePathLocal1 + '\'' +
                ", LImagePathLocal2='" + LImagePathLocal2 + '\'' +
                ", LImagePathLocal3='" + LImagePathLocal3 + '\'' +
                ", LImagePathLocal4='" + LImagePathLocal4 + '\'' +
                ", LImagePathLocal5='" + LImagePathLocal5 + '\'' +
                ", LImagePathLocal6='" + LImagePathLocal6 + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                '}';
    }

    /**
     * Tear-quality accessors; the data and quality strings of an eye can be read and written in
     * any order with no effect on one another.
     */
    public String getRTearsQualityData() {
        return RTearsQualityData;
    }

    public void setRTearsQualityData(String RTearsQualityData) {
        this.RTearsQualityData = RTearsQualityData;
    }

    public String getLTearsQualityData() {
        return LTearsQualityData;
    }

    public void setLTearsQualityData(String LTearsQualityData) {
        this.LTearsQualityData = LTearsQualityData;
    }

    public String getRTearsQuality() {
        return RTearsQuality;
    }

    public void setRTearsQuality(String RTearsQuality) {
        this.RTearsQuality = RTearsQuality;
    }

    public String getLTearsQuality() {
        return LTearsQuality;
    }

    public void setLTearsQuality(String LTearsQuality) {
        this.LTearsQuality = LTearsQuality;
    }

    /**
     * Hyperemia accessors store and return their own field only; setting the lower or upper value
     * leaves the unqualified one unchanged.
     */
    public String getRLowerConjunctivalHyperemia() {
        return RLowerConjunctivalHyperemia;
    }

    public void setRLowerConjunctivalHyperemia(String RLowerConjunctivalHyperemia) {
        this.RLowerConjunctivalHyperemia = RLowerConjunctivalHyperemia;
    }

    public String getLLowerConjunctivalHyperemia() {
        return LLowerConjunctivalHyperemia;
    }

    public void setLLowerConjunctivalHyperemia(String LLowerConjunctivalHyperemia) {
        this.LLowerConjunctivalHyperemia = LLowerConjunctivalHyperemia;
    }

    public String getRUpperConjunctivalHyperemia() {
        return RUpperConjunctivalHyperemia;
    }

    public void setRUpperConjunctivalHyperemia(String RUpperConjunctivalHyperemia) {
        this.RUpperConjunctivalHyperemia = RUpperConjunctivalHyperemia;
    }

    public String getLUpperConjunctivalHyperemia() {
        return LUpperConjunctivalHyperemia;
    }

    public void setLUpperConjunctivalHyperemia(String LUpperConjunctivalHyperemia) {
        this.LUpperConjunctivalHyperemia = LUpperConjunctivalHyperemia;
    }

    public String getRConjunctivalHyperemia() {
        return RConjunctivalHyperemia;
    }

    public void setRConjunctivalHyperemia(String RConjunctivalHyperemia) {
        this.RConjunctivalHyperemia = RConjunctivalHyperemia;
    }

    public String getLConjunctivalHyperemia() {
        return LConjunctivalHyperemia;
    }

    public void setLConjunctivalHyperemia(String LConjunctivalHyperemia) {
        this.LConjunctivalHyperemia = LConjunctivalHyperemia;
    }

    /**
     * Eyelash hygiene accessors, one field per eye, with null accepted and returned unchanged.
     */
    public String getREyelashHygiene() {
        return REyelashHygiene;
    }

    public void setREyelashHygiene(String REyelashHygiene) {
        this.REyelashHygiene = REyelashHygiene;
    }

    public String getLEyelashHygiene() {
        return LEyelashHygiene;
    }

    public void setLEyelashHygiene(String LEyelashHygiene) {
        this.LEyelashHygiene = LEyelashHygiene;
    }

    /**
     * Eye-margin accessors for slots 1 to 3, right eye first, then the left eye.
     */
    public String getREyemargin1() {
        return REyemargin1;
    }

    public void setREyemargin1(String REyemargin1) {
        this.REyemargin1 = REyemargin1;
    }

    public String getREyemargin2() {
        return REyemargin2;
    }

    public void setREyemargin2(String REyemargin2) {
        this.REyemargin2 = REyemargin2;
    }

    public String getREyemargin3() {
        return REyemargin3;
    }

    public void setREyemargin3(String REyemargin3) {
        this.REyemargin3 = REyemargin3;
    }

    public String getLEyemargin1() {
        return LEyemargin1;
    }

    public void setLEyemargin1(String LEyemargin1) {
        this.LEyemargin1 = LEyemargin1;
    }

    public String getLEyemargin2() {
        return LEyemargin2;
    }

    public void setLEyemargin2(String LEyemargin2) {
        this.LEyemargin2 = LEyemargin2;
    }

    public String getLEyemargin3() {
        return LEyemargin3;
    }

    public void setLEyemargin3(String LEyemargin3) {
        this.LEyemargin3 = LEyemargin3;
    }

    /**
     * Eyelid accessors for slots 1 to 3; each setter replaces only its own slot.
     */
    public String getREyelid1() {
        return REyelid1;
    }

    public void setREyelid1(String REyelid1) {
        this.REyelid1 = REyelid1;
    }

    public String getREyelid2() {
        return REyelid2;
    }

    public void setREyelid2(String REyelid2) {
        this.REyelid2 = REyelid2;
    }

    public String getREyelid3() {
        return REyelid3;
    }

    public void setREyelid3(String REyelid3) {
        this.REyelid3 = REyelid3;
    }

    public String getLEyelid1() {
        return LEyelid1;
    }

    public void setLEyelid1(String LEyelid1) {
        this.LEyelid1 = LEyelid1;
    }

    public String getLEyelid2() {
        return LEyelid2;
    }

    public void setLEyelid2(String LEyelid2) {
        this.LEyelid2 = LEyelid2;
    }

    public String getLEyelid3() {
        return LEyelid3;
    }

    public void setLEyelid3(String LEyelid3) {
        this.LEyelid3 = LEyelid3;
    }

    /**
     * Accessors for the per-eye findings that toString prints; a value set here shows up in that
     * output.
     */
    public String getRConjunctiva() {
        return RConjunctiva;
    }

    public void setRConjunctiva(String RConjunctiva) {
        this.RConjunctiva = RConjunctiva;
    }

    public String getRCornea() {
        return RCornea;
    }

    public void setRCornea(String RCornea) {
        this.RCornea = RCornea;
    }

    public String getRCrystal() {
        return RCrystal;
    }

    public void setRCrystal(String RCrystal) {
        this.RCrystal = RCrystal;
    }

    public String getRAtria() {
        return RAtria;
    }

    public void setRAtria(String RAtria) {
        this.RAtria = RAtria;
    }

    public String getLConjunctiva() {
        return LConjunctiva;
    }

    /**
     * The parameter name differs from the field in case only, so the bare assignment reaches the
     * field; if the parameter is renamed to LConjunctiva, the line needs this. in front or it only
     * assigns the parameter to itself.
     */
    public void setLConjunctiva(String lConjunctiva) {
        LConjunctiva = lConjunctiva;
    }

    public String getLCornea() {
        return LCornea;
    }

    public void setLCornea(String LCornea) {
        this.LCornea = LCornea;
    }

    public String getLCrystal() {
        return LCrystal;
    }

    public void setLCrystal(String LCrystal) {
        this.LCrystal = LCrystal;
    }

    public String getLAtria() {
        return LAtria;
    }

    public void setLAtria(String LAtria) {
        this.LAtria = LAtria;
    }

    /**
     * Result accessors hold whatever string the caller passes, including null, and nothing resets
     * them when the findings change.
     */
    public String getRResult() {
        return RResult;
    }

    public void setRResult(String RResult) {
        this.RResult = RResult;
    }

    public String getLResult() {
        return LResult;
    }

    public void setLResult(String LResult) {
        this.LResult = LResult;
    }

    /**
     * Right-eye image slots 1 to 6; slots 7 to 10 are reached through the accessors near the end
     * of the class.
     */
    public String getRImagePath1() {
        return RImagePath1;
    }

    public void setRImagePath1(String RImagePath1) {
        this.RImagePath1 = RImagePath1;
    }

    public String getRImagePath2() {
        return RImagePath2;
    }

    public void setRImagePath2(String RImagePath2) {
        this.RImagePath2 = RImagePath2;
    }

    public String getRImagePath3() {
        return RImagePath3;
    }

    public void setRImagePath3(String RImagePath3) {
        this.RImagePath3 = RImagePath3;
    }

    public String getRImagePath4() {
        return RImagePath4;
    }

    public void setRImagePath4(String RImagePath4) {
        this.RImagePath4 = RImagePath4;
    }

    public String getRImagePath5() {
        return RImagePath5;
    }

    public void setRImagePath5(String RImagePath5) {
        this.RImagePath5 = RImagePath5;
    }

    public String getRImagePath6() {
        return RImagePath6;
    }

    public void setRImagePath6(String RImagePath6) {
        this.RImagePath6 = RImagePath6;
    }

    /**
     * Right-eye accessors for the six-slot set, separate from the ten-slot getters above.
     */
    public String getRImagePathLocal1() {
        return RImagePathLocal1;
    }

    public void setRImagePathLocal1(String RImagePathLocal1) {
        this.RImagePathLocal1 = RImagePathLocal1;
    }

    public String getRImagePathLocal2() {
        return RImagePathLocal2;
    }

    public void setRImagePathLocal2(String RImagePathLocal2) {
        this.RImagePathLocal2 = RImagePathLocal2;
    }

    public String getRImagePathLocal3() {
        return RImagePathLocal3;
    }

    public void setRImagePathLocal3(String RImagePathLocal3) {
        this.RImagePathLocal3 = RImagePathLocal3;
    }

    public String getRImagePathLocal4() {
        return RImagePathLocal4;
    }

    public void setRImagePathLocal4(String RImagePathLocal4) {
        this.RImagePathLocal4 = RImagePathLocal4;
    }

    public String getRImagePathLocal5() {
        return RImagePathLocal5;
    }

    public void setRImagePathLocal5(String RImagePathLocal5) {
        this.RImagePathLocal5 = RImagePathLocal5;
    }

    public String getRImagePathLocal6() {
        return RImagePathLocal6;
    }

    public void setRImagePathLocal6(String RImagePathLocal6) {
        this.RImagePathLocal6 = RImagePathLocal6;
    }

    /**
     * Left-eye image slots 1 to 6, mirroring the right-eye layout; slots 7 to 10 follow after
     * ImagePath.
     */
    public String getLImagePath1() {
        return LImagePath1;
    }

    public void setLImagePath1(String LImagePath1) {
        this.LImagePath1 = LImagePath1;
    }

    public String getLImagePath2() {
        return LImagePath2;
    }

    public void setLImagePath2(String LImagePath2) {
        this.LImagePath2 = LImagePath2;
    }

    public String getLImagePath3() {
        return LImagePath3;
    }

    public void setLImagePath3(String LImagePath3) {
        this.LImagePath3 = LImagePath3;
    }

    public String getLImagePath4() {
        return LImagePath4;
    }

    public void setLImagePath4(String LImagePath4) {
        this.LImagePath4 = LImagePath4;
    }

    public String getLImagePath5() {
        return LImagePath5;
    }

    public void setLImagePath5(String LImagePath5) {
        this.LImagePath5 = LImagePath5;
    }

    public String getLImagePath6() {
        return LImagePath6;
    }

    public void setLImagePath6(String LImagePath6) {
        this.LImagePath6 = LImagePath6;
    }

    /**
     * Left-eye accessors for the six-slot set; nothing here copies or clears them when the
     * ten-slot values change.
     */
    public String getLImagePathLocal1() {
        return LImagePathLocal1;
    }

    public void setLImagePathLocal1(String LImagePathLocal1) {
        this.LImagePathLocal1 = LImagePathLocal1;
    }

    public String getLImagePathLocal2() {
        return LImagePathLocal2;
    }

    public void setLImagePathLocal2(String LImagePathLocal2) {
        this.LImagePathLocal2 = LImagePathLocal2;
    }

    public String getLImagePathLocal3() {
        return LImagePathLocal3;
    }

    public void setLImagePathLocal3(String LImagePathLocal3) {
        this.LImagePathLocal3 = LImagePathLocal3;
    }

    public String getLImagePathLocal4() {
        return LImagePathLocal4;
    }

    public void setLImagePathLocal4(String LImagePathLocal4) {
        this.LImagePathLocal4 = LImagePathLocal4;
    }

    public String getLImagePathLocal5() {
        return LImagePathLocal5;
    }

    public void setLImagePathLocal5(String LImagePathLocal5) {
        this.LImagePathLocal5 = LImagePathLocal5;
    }

    public String getLImagePathLocal6() {
        return LImagePathLocal6;
    }

    public void setLImagePathLocal6(String LImagePathLocal6) {
        this.LImagePathLocal6 = LImagePathLocal6;
    }

    /**
     * Returns the unprefixed image value, which stays independent of every per-eye slot.
     */
    public String getImagePath() {
        return ImagePath;
    }

    /**
     * As with setLConjunctiva, the lower-case parameter keeps the bare assignment pointing at the
     * field; matching the parameter name to the field would require this. to avoid a
     * self-assignment.
     */
    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    /**
     * Right-eye slots 7 to 10 complete the ten-slot set begun by getRImagePath1, so a loop over
     * slots 1 to 10 has to call accessors from both places in the class.
     */
    public String getRImagePath7() {
        return RImagePath7;
    }

    public void setRImagePath7(String RImagePath7) {
        this.RImagePath7 = RImagePath7;
    }

    public String getRImagePath8() {
        return RImagePath8;
    }

    public void setRImagePath8(String RImagePath8) {
        this.RImagePath8 = RImagePath8;
    }

    public String getRImagePath9() {
        return RImagePath9;
    }

    public void setRImagePath9(String RImagePath9) {
        this.RImagePath9 = RImagePath9;
    }

    public String getRImagePath10() {
        return RImagePath10;
    }

    public void setRImagePath10(String RImagePath10) {
        this.RImagePath10 = RImagePath10;
    }

    /**
     * Left-eye slots 7 to 10 complete the left ten-slot set; like every other accessor, they
     * return null until set.
     */
    public String getLImagePath7() {
        return LImagePath7;
    }

    public void setLImagePath7(String LImagePath7) {
        this.LImagePath7 = LImagePath7;
    }

    public String getLImagePath8() {
        return LImagePath8;
    }

    public void setLImagePath8(String LImagePath8) {
        this.LImagePath8 = LImagePath8;
    }

    public String getLImagePath9() {
        return LImagePath9;
    }

    public void setLImagePath9(String LImagePath9) {
        this.LImagePath9 = LImagePath9;
    }

    public String getLImagePath10() {
        return LImagePath10;
    }

    /**
     * Last setter of the class; it stores the value as given, and toString will print it in the
     * LImagePath10 position.
     */
    public void setLImagePath10(String LImagePath10) {
        this.LImagePath10 = LImagePath10;
    }
}
