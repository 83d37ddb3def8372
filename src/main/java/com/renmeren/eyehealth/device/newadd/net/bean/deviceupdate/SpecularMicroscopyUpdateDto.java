/*
 * Holds one update record from the corneal endothelial cell microscope as two mirrored groups of
 * 27 fields, one prefixed R and one prefixed L, on top of whatever DeviceUpdateBase supplies. Each
 * group has 26 Integer measurements and one String image path. All of them are boxed types, so any
 * field never set stays null. The class does no validation, conversion or cross-field checking:
 * setters store what they are given and getters hand it back unchanged. toString lists only the
 * fields declared here, in declaration order, so inherited base fields do not appear in its
 * output.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

/**
 * @Description 角膜内皮细胞显微镜 设备更新  专属的实体类
 **/
public class SpecularMicroscopyUpdateDto extends DeviceUpdateBase {

    /**
     * The R group opens with eight scalar Integer values. Because they are Integer rather than
     * int, null means not supplied, and code that unboxes them, for example int t =
     * dto.getRThickness(), throws NullPointerException when the value was never set.
     */
    private Integer RThickness;
    private Integer RNumber;
    private Integer RCD;
    private Integer RAVG;
    private Integer RSD;
    private Integer RCV;
    private Integer RMax;
    private Integer RMin;
    /**
     * Ten numbered Area slots, 1 through 10, are held as separate fields rather than an array.
     * Adding an eleventh slot therefore means a new field, getter, setter and toString entry, and
     * the matching LArea fields must change the same way.
     */
    private Integer RArea1;
    private Integer RArea2;
    private Integer RArea3;
    private Integer RArea4;
    private Integer RArea5;
    private Integer RArea6;
    private Integer RArea7;
    private Integer RArea8;
    private Integer RArea9;
    private Integer RArea10;
    /**
     * Eight numbered Apex slots, 1 through 8, with no index-based access, like the Area slots. A
     * caller filling them from a list maps element 0 to RApex1 and element 7 to RApex8.
     */
    private Integer RApex1;
    private Integer RApex2;
    private Integer RApex3;
    private Integer RApex4;
    private Integer RApex5;
    private Integer RApex6;
    private Integer RApex7;
    private Integer RApex8;
    /**
     * The only String field of the R group. It is stored as given, with no check that it names an
     * existing file, and toString wraps it in single quotes.
     */
    private String RImagePath;
    /**
     * The L group starts here and mirrors the R group member for member: the same names after the
     * prefix, the same types and the same order. Keep the two groups in step when adding or
     * renaming a field.
     */
    private Integer LThickness;
    private Integer LNumber;
    private Integer LCD;
    private Integer LAVG;
    private Integer LSD;
    private Integer LCV;
    private Integer LMax;
    private Integer LMin;
    private Integer LArea1;
    private Integer LArea2;
    private Integer LArea3;
    private Integer LArea4;
    private Integer LArea5;
    private Integer LArea6;
    private Integer LArea7;
    private Integer LArea8;
    private Integer LArea9;
    private Integer LArea10;
    private Integer LApex1;
    private Integer LApex2;
    private Integer LApex3;
    private Integer LApex4;
    private Integer LApex5;
    private Integer LApex6;
    private Integer LApex7;
    private Integer LApex8;

    /**
     * The last field of the L group; 27 L fields plus 27 R fields give the 54 entries that
     * toString prints.
     */
    private String LImagePath;


    /**
     * Builds the text by plain string concatenation. A null Integer prints as null, and a null
     * path prints as 'null' inside quotes, for example RThickness=null, RImagePath='null'. The
     * labels are hard-coded literals, so renaming a field does not update its label here.
     */
    @Override
    public String toString() {
        return "SpecularMicroscopyUpdateDto{" +
                "RThickness=" + RThickness +
                ", RNumber=" + RNumber +
                ", RCD=" + RCD +
                ", RAVG=" + RAVG +
                ", RSD=" + RSD +
                ", RCV=" + RCV +
                ", RMax=" + RMax +
                ", RMin=" + RMin +
                ", RArea1=" + RArea1 +
                ", RArea2=" + RArea2 +
                ", RArea3=" + RArea3 +
                ", RArea4=" + RArea4 +
                ", RArea5=" + RArea5 +
                ", RArea6=" + RArea6 +
                ", RArea7=" + RArea7 +
                ", RArea8=" + RArea8 +
                ", RArea9=" + RArea9 +
                ", RArea10=" + RArea10 +
                ", RApex1=" + RApex1 +
                ", RApex2=" + RApex2 +
                ", RApex3=" + RApex3 +
                ", RApex4=" + RApex4 +
                ", RApex5=" + RApex5 +
                ", RApex6=" + RApex6 +
                ", RApex7=" + RApex7 +
                ", RApex8=" + RApex8 +
                ", RImagePath='" + RImagePath + '\'' +
                ", LThickness=" + LThickness +
                ", LNumber=" + LNumber +
                ", LCD=" + LCD +
                ", LAVG=" + LAVG +
                ", LSD=" + LSD +
                ", LCV=" + LCV +
                ", LMax=" + LMax +
                ", LMin=" + LMin +
                ", LArea1=" + LArea1 +
                ", LArea2=" + LArea2 +
                ", LArea3=" + LArea3 +
                ", LArea4=" + LArea4 +
                ", LArea5=" + LArea5 +
                ", LArea6=" + LArea6 +
                ", LArea7=" + LArea7 +
                ", LArea8=" + LArea8 +
                ", LArea9=" + LArea9 +
                ", LArea10=" + LArea10 +
                ", LApex1=" + LApex1 +
                ", LApex2=" + LApex2 +
                ", LApex3=" + LApex3 +
                ", LApex4=" + LApex4 +
                ", LApex5=" + LApex5 +
                ", LApex6=" + LApex6 +
                ", LApex7=" + LApex7 +
                ", LApex8=" + LApex8 +
                ", LImagePath='" + LImagePath + '\'' +
                '}';
    }

    /**
     * The getters and setters below all follow one pattern: each returns or assigns its own field
     * directly, and Integer and String are immutable, so no copying is involved. Because the
     * second letter is uppercase, JavaBeans introspection keeps property names identical to the
     * field names; for example, getRThickness yields the property RThickness.
     */
    public Integer getRThickness() {
        return RThickness;
    }

    /**
     * Accepts null, which clears the value. The parameter shadows the field, so the this.
     * qualifier is what makes the assignment reach the field.
     */
    public void setRThickness(Integer RThickness) {
        this.RThickness = RThickness;
    }

    public Integer getRNumber() {
        return RNumber;
    }

    public void setRNumber(Integer RNumber) {
        this.RNumber = RNumber;
    }

    public Integer getRCD() {
        return RCD;
    }

    public void setRCD(Integer RCD) {
        this.RCD = RCD;
    }

    public Integer getRAVG() {
        return RAVG;
    }

    public void setRAVG(Integer RAVG) {
        this.RAVG = RAVG;
    }

    public Integer getRSD() {
        return RSD;
    }

    public void setRSD(Integer RSD) {
        this.RSD = RSD;
    }

    public Integer getRCV() {
        return RCV;
    }

    public void setRCV(Integer RCV) {
        this.RCV = RCV;
    }

    public Integer getRMax() {
        return RMax;
    }

    public void setRMax(Integer RMax) {
        this.RMax = RMax;
    }

    public Integer getRMin() {
        return RMin;
    }

    public void setRMin(Integer RMin) {
        this.RMin = RMin;
    }

    public Integer getRArea1() {
        return RArea1;
    }

    public void setRArea1(Integer RArea1) {
        this.RArea1 = RArea1;
    }

    public Integer getRArea2() {
        return RArea2;
    }

    public void setRArea2(Integer RArea2) {
        this.RArea2 = RArea2;
    }

    public Integer getRArea3() {
        return RArea3;
    }

    public void setRArea3(Integer RArea3) {
        this.RArea3 = RArea3;
    }

    public Integer getRArea4() {
        return RArea4;
    }

    public void setRArea4(Integer RArea4) {
        this.RArea4 = RArea4;
    }

    public Integer getRArea5() {
        return RArea5;
    }

    public void setRArea5(Integer RArea5) {
        this.RArea5 = RArea5;
    }

    public Integer getRArea6() {
        return RArea6;
    }

    public void setRArea6(Integer RArea6) {
        this.RArea6 = RArea6;
    }

    public Integer getRArea7() {
        return RArea7;
    }

    public void setRArea7(Integer RArea7) {
        this.RArea7 = RArea7;
    }

    public Integer getRArea8() {
        return RArea8;
    }

    public void setRArea8(Integer RArea8) {
        this.RArea8 = RArea8;
    }

    public Integer getRArea9() {
        return RArea9;
    }

    public void setRArea9(Integer RArea9) {
        this.RArea9 = RArea9;
    }

    public Integer getRArea10() {
        return RArea10;
    }

    public void setRArea10(Integer RArea10) {
        this.RArea10 = RArea10;
    }

    public Integer getRApex1() {
        return RApex1;
    }

    public void setRApex1(Integer RApex1) {
        this.RApex1 = RApex1;
    }

    public Integer getRApex2() {
        return RApex2;
    }

    public void setRApex2(Integer RApex2) {
        this.RApex2 = RApex2;
    }

    public Integer getRApex3() {
        return RApex3;
    }

    public void setRApex3(Integer RApex3) {
        this.RApex3 = RApex3;
    }

    public Integer getRApex4() {
        return RApex4;
    }

    public void setRApex4(Integer RApex4) {
        this.RApex4 = RApex4;
    }

    public Integer getRApex5() {
        return RApex5;
    }

    public void setRApex5(Integer RApex5) {
        this.RApex5 = RApex5;
    }

    public Integer getRApex6() {
        return RApex6;
    }

    public void setRApex6(Integer RApex6) {
        this.RApex6 = RApex6;
    }

    public Integer getRApex7() {
        return RApex7;
    }

    public void setRApex7(Integer RApex7) {
        this.RApex7 = RApex7;
    }

    public Integer getRApex8() {
        return RApex8;
    }

    public void setRApex8(Integer RApex8) {
        this.RApex8 = RApex8;
    }

    public String getRImagePath() {
        return RImagePath;
    }

    public void setRImagePath(String RImagePath) {
        this.RImagePath = RImagePath;
    }

    /**
     * The L-group accessors start here and mirror the R-group ones above in the same order.
     */
    public Integer getLThickness() {
        return LThickness;
    }

    public void setLThickness(Integer LThickness) {
        this.LThickness = LThickness;
    }

    public Integer getLNumber() {
        return LNumber;
    }

    public void setLNumber(Integer LNumber) {
        this.LNumber = LNumber;
    }

    public Integer getLCD() {
        return LCD;
    }

    public void setLCD(Integer LCD) {
        this.LCD = LCD;
    }

    public Integer getLAVG() {
        return LAVG;
    }

    public void setLAVG(Integer LAVG) {
        this.LAVG = LAVG;
    }

    public Integer getLSD() {
        return LSD;
    }

    public void setLSD(Integer LSD) {
        this.LSD = LSD;
    }

    public Integer getLCV() {
        return LCV;
    }

    public void setLCV(Integer LCV) {
        this.LCV = LCV;
    }

    public Integer getLMax() {
        return LMax;
    }

    public void setLMax(Integer LMax) {
        this.LMax = LMax;
    }

    public Integer getLMin() {
        return LMin;
    }

    public void setLMin(Integer LMin) {
        this.LMin = LMin;
    }

    public Integer getLArea1() {
        return LArea1;
    }

    public void setLArea1(Integer LArea1) {
        this.LArea1 = LArea1;
    }

    public Integer getLArea2() {
        return LArea2;
    }

    public void setLArea2(Integer LArea2) {
        this.LArea2 = LArea2;
    }

    public Integer getLArea3() {
        return LArea3;
    }

    public void setLArea3(Integer LArea3) {
        this.LArea3 = LArea3;
    }

    public Integer getLArea4() {
        return LArea4;
    }

    public void setLArea4(Integer LArea4) {
        this.LArea4 = LArea4;
    }

    public Integer getLArea5() {
        return LArea5;
    }

    public void setLArea5(Integer LArea5) {
        this.LArea5 = LArea5;
    }

    public Integer getLArea6() {
        return LArea6;
    }

    public void setLArea6(Integer LArea6) {
        this.LArea6 = LArea6;
    }

    public Integer getLArea7() {
        return LArea7;
    }

    public void setLArea7(Integer LArea7) {
        this.LArea7 = LArea7;
    }

    public Integer getLArea8() {
        return LArea8;
    }

    public void setLArea8(Integer LArea8) {
        this.LArea8 = LArea8;
    }

    public Integer getLArea9() {
        return LArea9;
    }

    public void setLArea9(Integer LArea9) {
        this.LArea9 = LArea9;
    }

    public Integer getLArea10() {
        return LArea10;
    }

    public void setLArea10(Integer LArea10) {
        this.LArea10 = LArea10;
    }

    public Integer getLApex1() {
        return LApex1;
    }

    public void setLApex1(Integer LApex1) {
        this.LApex1 = LApex1;
    }

    public Integer getLApex2() {
        return LApex2;
    }

    public void setLApex2(Integer LApex2) {
        this.LApex2 = LApex2;
    }

    public Integer getLApex3() {
        return LApex3;
    }

    public void setLApex3(Integer LApex3) {
        this.LApex3 = LApex3;
    }

    public Integer getLApex4() {
        return LApex4;
    }

    public void setLApex4(Integer LApex4) {
        this.LApex4 = LApex4;
    }

    public Integer getLApex5() {
        return LApex5;
    }

    public void setLApex5(Integer LApex5) {
        this.LApex5 = LApex5;
    }

    public Integer getLApex6() {
        return LApex6;
    }

    public void setLApex6(Integer LApex6) {
        this.LApex6 = LApex6;
    }

    public Integer getLApex7() {
        return LApex7;
    }

    public void setLApex7(Integer LApex7) {
        this.LApex7 = LApex7;
    }

    public Integer getLApex8() {
        return LApex8;
    }

    /**
     * The last setter of the class. No setter touches more than one field, so the R and L groups
     * can be filled independently or only partly.
     */
    public void setLApex8(Integer LApex8) {
        this.LApex8 = LApex8;
    }

    /**
     * Returns the stored path unchanged, or null if setLImagePath was never called.
     */
    public String getLImagePath() {
        return LImagePath;
    }

    public void setLImagePath(String LImagePath) {
        this.LImagePath = LImagePath;
    }
}
