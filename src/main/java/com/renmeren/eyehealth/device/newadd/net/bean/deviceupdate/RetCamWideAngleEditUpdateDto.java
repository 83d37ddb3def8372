/*
 * Holds one edited wide-angle retinal camera update as a mutable bean of 30 String fields, 15 per
 * eye, on top of whatever DeviceUpdateBase supplies. The names form a grid: each eye, R or L, has
 * three image kinds (SyntheticColourPhoto, Choroidogram, Retinogram), each in five positions
 * (Positive, Upper, Lower, InnerNose, OuterTemporal). Every method is a plain getter or setter
 * with no validation, so each field starts as null, and null, empty or repeated strings are stored
 * as given. No method reads or writes more than one field, so calls can come in any order.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * Declares no toString, equals or hashCode, so those come from DeviceUpdateBase or Object. Nothing
 * in this class makes two instances with the same field values compare equal.
 */
public class RetCamWideAngleEditUpdateDto extends DeviceUpdateBase {

    /**
     * The right-eye block runs SyntheticColourPhoto, then Choroidogram, then Retinogram. Each kind
     * lists its fields in the order Positive, Upper, Lower, InnerNose, OuterTemporal.
     */
    private String RSyntheticColourPhotoPositive;
    private String RSyntheticColourPhotoUpper;
    private String RSyntheticColourPhotoLower;
    private String RSyntheticColourPhotoInnerNose;
    private String RSyntheticColourPhotoOuterTemporal;
    /**
     * The Choroidogram fields use the same five position suffixes as the block above. A position
     * name changed in one image kind no longer lines up with the other two.
     */
    private String RChoroidogramPositive;
    private String RChoroidogramUpper;
    private String RChoroidogramLower;
    private String RChoroidogramInnerNose;
    private String RChoroidogramOuterTemporal;
    /**
     * The Retinogram fields are the last five of the right-eye block.
     */
    private String RRetinogramPositive;
    private String RRetinogramUpper;
    private String RRetinogramLower;
    private String RRetinogramInnerNose;
    private String RRetinogramOuterTemporal;
    /**
     * The left-eye block repeats the right one field for field. Adding one position means 3 new
     * fields per eye, 6 in all, each with its own getter and setter. Adding one image kind means 5
     * per eye, 10 in all.
     */
    private String LSyntheticColourPhotoPositive;
    private String LSyntheticColourPhotoUpper;
    private String LSyntheticColourPhotoLower;
    private String LSyntheticColourPhotoInnerNose;
    private String LSyntheticColourPhotoOuterTemporal;
    private String LChoroidogramPositive;
    private String LChoroidogramUpper;
    private String LChoroidogramLower;
    private String LChoroidogramInnerNose;
    private String LChoroidogramOuterTemporal;
    private String LRetinogramPositive;
    private String LRetinogramUpper;
    private String LRetinogramLower;
    private String LRetinogramInnerNose;
    private String LRetinogramOuterTemporal;


    /**
     * Each getter returns the stored String, and each setter replaces it; passing null clears that
     * slot. Because no setter touches any other field, filling the whole grid takes 30 separate
     * calls.
     */
    public String getRSyntheticColourPhotoPositive() {
        return RSyntheticColourPhotoPositive;
    }

    public void setRSyntheticColourPhotoPositive(String value) {
        this.RSyntheticColourPhotoPositive = value;
    }

    public String getRSyntheticColourPhotoUpper() {
        return RSyntheticColourPhotoUpper;
    }

    public void setRSyntheticColourPhotoUpper(String value) {
        this.RSyntheticColourPhotoUpper = value;
    }

    public String getRSyntheticColourPhotoLower() {
        return RSyntheticColourPhotoLower;
    }

    public void setRSyntheticColourPhotoLower(String value) {
        this.RSyntheticColourPhotoLower = value;
    }

    public String getRSyntheticColourPhotoInnerNose() {
        return RSyntheticColourPhotoInnerNose;
    }

    public void setRSyntheticColourPhotoInnerNose(String value) {
        this.RSyntheticColourPhotoInnerNose = value;
    }

    public String getRSyntheticColourPhotoOuterTemporal() {
        return RSyntheticColourPhotoOuterTemporal;
    }

    public void setRSyntheticColourPhotoOuterTemporal(String value) {
        this.RSyntheticColourPhotoOuterTemporal = value;
    }

    /**
     * Choroidogram accessors. They follow the same pattern as the others and carry no link to the
     * photo or Retinogram fields at the same position.
     */
    public String getRChoroidogramPositive() {
        return RChoroidogramPositive;
    }

    public void setRChoroidogramPositive(String value) {
        this.RChoroidogramPositive = value;
    }

    public String getRChoroidogramUpper() {
        return RChoroidogramUpper;
    }

    public void setRChoroidogramUpper(String value) {
        this.RChoroidogramUpper = value;
    }

    public String getRChoroidogramLower() {
        return RChoroidogramLower;
    }

    public void setRChoroidogramLower(String value) {
        this.RChoroidogramLower = value;
    }

    public String getRChoroidogramInnerNose() {
        return RChoroidogramInnerNose;
    }

    public void setRChoroidogramInnerNose(String value) {
        this.RChoroidogramInnerNose = value;
    }

    public String getRChoroidogramOuterTemporal() {
        return RChoroidogramOuterTemporal;
    }

    public void setRChoroidogramOuterTemporal(String value) {
        this.RChoroidogramOuterTemporal = value;
    }

    public String getRRetinogramPositive() {
        return RRetinogramPositive;
    }

    public void setRRetinogramPositive(String value) {
        this.RRetinogramPositive = value;
    }

    public String getRRetinogramUpper() {
        return RRetinogramUpper;
    }

    public void setRRetinogramUpper(String value) {
        this.RRetinogramUpper = value;
    }

    public String getRRetinogramLower() {
        return RRetinogramLower;
    }

    public void setRRetinogramLower(String value) {
        this.RRetinogramLower = value;
    }

    public String getRRetinogramInnerNose() {
        return RRetinogramInnerNose;
    }

    public void setRRetinogramInnerNose(String value) {
        this.RRetinogramInnerNose = value;
    }

    public String getRRetinogramOuterTemporal() {
        return RRetinogramOuterTemporal;
    }

    public void setRRetinogramOuterTemporal(String value) {
        this.RRetinogramOuterTemporal = value;
    }

    /**
     * The left-eye accessors start here, in the same order as the right-eye ones. No method copies
     * a value from one eye to the other.
     */
    public String getLSyntheticColourPhotoPositive() {
        return LSyntheticColourPhotoPositive;
    }

    public void setLSyntheticColourPhotoPositive(String value) {
        this.LSyntheticColourPhotoPositive = value;
    }

    public String getLSyntheticColourPhotoUpper() {
        return LSyntheticColourPhotoUpper;
    }

    public void setLSyntheticColourPhotoUpper(String value) {
        this.LSyntheticColourPhotoUpper = value;
    }

    public String getLSyntheticColourPhotoLower() {
        return LSyntheticColourPhotoLower;
    }

    public void setLSyntheticColourPhotoLower(String value) {
        this.LSyntheticColourPhotoLower = value;
    }

    public String getLSyntheticColourPhotoInnerNose() {
        return LSyntheticColourPhotoInnerNose;
    }

    public void setLSyntheticColourPhotoInnerNose(String value) {
        this.LSyntheticColourPhotoInnerNose = value;
    }

    public String getLSyntheticColourPhotoOuterTemporal() {
        return LSyntheticColourPhotoOuterTemporal;
    }

    public void setLSyntheticColourPhotoOuterTemporal(String value) {
        this.LSyntheticColourPhotoOuterTemporal = value;
    }

    public String getLChoroidogramPositive() {
        return LChoroidogramPositive;
    }

    public void setLChoroidogramPositive(String value) {
        this.LChoroidogramPositive = value;
    }

    public String getLChoroidogramUpper() {
        return LChoroidogramUpper;
    }

    public void setLChoroidogramUpper(String value) {
        this.LChoroidogramUpper = value;
    }

    public String getLChoroidogramLower() {
        return LChoroidogramLower;
    }

    public void setLChoroidogramLower(String value) {
        this.LChoroidogramLower = value;
    }

    public String getLChoroidogramInnerNose() {
        return LChoroidogramInnerNose;
    }

    public void setLChoroidogramInnerNose(String value) {
        this.LChoroidogramInnerNose = value;
    }

    public String getLChoroidogramOuterTemporal() {
        return LChoroidogramOuterTemporal;
    }

    public void setLChoroidogramOuterTemporal(String value) {
        this.LChoroidogramOuterTemporal = value;
    }

    public String getLRetinogramPositive() {
        return LRetinogramPositive;
    }

    public void setLRetinogramPositive(String value) {
        this.LRetinogramPositive = value;
    }

    public String getLRetinogramUpper() {
        return LRetinogramUpper;
    }

    public void setLRetinogramUpper(String value) {
        this.LRetinogramUpper = value;
    }

    public String getLRetinogramLower() {
        return LRetinogramLower;
    }

    public void setLRetinogramLower(String value) {
        this.LRetinogramLower = value;
    }

    public String getLRetinogramInnerNose() {
        return LRetinogramInnerNose;
    }

    public void setLRetinogramInnerNose(String value) {
        this.LRetinogramInnerNose = value;
    }

    public String getLRetinogramOuterTemporal() {
        return LRetinogramOuterTemporal;
    }

    /**
     * Completes the left-eye grid. As with every setter here, nothing checks that the matching
     * right-eye field is also set.
     */
    public void setLRetinogramOuterTemporal(String value) {
        this.LRetinogramOuterTemporal = value;
    }
}
