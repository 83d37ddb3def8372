/*
 * Keeps the app's small persistent settings in one private SharedPreferences file: the login flag,
 * server address and port, the patient's and the doctor's profile fields, the display name chosen
 * for each kind of eye test, and an upload count and a total count for many of those tests. The
 * constructor opens the file once, and each method after it works on exactly one key. A reader
 * calls getInt, getString or getBoolean with a fixed fallback, and a writer opens an editor, puts
 * one value and calls apply. Context.getSharedPreferences returns the same object for the same
 * file name within a process, so a write through one instance is seen by any other instance.
 * Nothing here groups keys, so callers that must change several fields together call several
 * writers one after another.
 */
package com.renmeren.eyehealth.commonUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds nothing but the preferences handle, so every value lives in the file under its key string.
 * Renaming a key makes values already saved on a device unreachable, because the reader will then
 * look under the new name and get its fallback. Each key must also keep one value type: getInt on
 * a key that was stored with putString throws ClassCastException instead of returning the
 * fallback.
 */
public class SharePare {
    /**
     * Set once in the constructor and never reassigned. Every reader and writer goes through it,
     * so all of them act on the same backing file.
     */
    private SharedPreferences preferences;
    public SharePare(Context context){
        // Opens, or creates on first use, the preferences file called "name" in app-private mode.
        // The first read blocks until the file has loaded from disk. The context must be non-null
        // or this line throws. Any context of the same app gives the same shared object, because
        // the handle is chosen by file name.
        this.preferences=context.getSharedPreferences("name",Context.MODE_PRIVATE);
    }
    public int readFlag(){
        // Returns 0 when the flag was never written. A stored 0 therefore cannot be told apart
        // from a missing key.
        return preferences.getInt("flag",0);
    }
    /**
     * Every writer in this class repeats the pattern below: open a fresh editor, put one key,
     * apply. Two calls in a row make two separate edits, and each is applied in turn.
     */
    public void writeFlag( int flag){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("flag", flag);
        // apply updates the in-memory map at once, so a read on the next line already sees the new
        // value. The disk write happens later in the background and reports no error. Switching to
        // commit would block the calling thread and return whether the write succeeded.
        editor.apply();
    }
    /*储存上一次检测项目序列*/
    public int readGradeNumGrade() {return preferences.getInt("gradenumgrade",-1);}
    /*储存上一次检测项目序列*/
    public void writeGrageNumGrade(int num) {
        // Saved under "gradenumgrade", whose reader falls back to -1. The similar "gradenum" key
        // falls back to 0, so the two values are independent and start at different defaults.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gradenumgrade", num);
        editor.apply();
    }
    /*储存上一次检测项目序列号*/
    public int readGradeNum() {return preferences.getInt("gradenum",0);}
    /*储存上一次检测项目序列号*/
    public void writeGrageNum(int num) {
        // "gradenum" is a separate key from "gradenumgrade". Writing one never changes what the
        // other reader returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gradenum", num);
        editor.apply();
    }
    /**
     * Falls back to 0 when nothing has been stored under "gradereport".
     */
    public int readGradeReport() {return preferences.getInt("gradereport",0);}
    /**
     * Overwrites the previous value under "gradereport". Nothing is added to it and its range is
     * not checked.
     */
    public void writeGrageReport(int num) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gradereport", num);
        editor.apply();
    }

    /*环信名*/
    public String readHxname(){
        // Falls back to an empty string when no value is saved, never null, so callers can test
        // length or isEmpty without a null check.
        return preferences.getString("hxname","");
    }
    /**
     * Putting a null string removes the key from the editor, so the next read returns the empty
     * fallback instead of null.
     */
    public void writeHxname( String hxname){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("hxname", hxname);
        editor.apply();
    }
    //url
    public String readUrl(){
        // The URL is kept as plain text exactly as given. Nothing here checks its format or adds
        // the port.
        return preferences.getString("url","");
    }
    public void writeUrl( String url){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("url", url);
        editor.apply();
    }
    //urlport
    public String readUrlPort(){
        // The port is stored as a String under its own key. Code that needs a number must parse it
        // and must handle the empty fallback, since Integer.parseInt on it would throw.
        return preferences.getString("urlport","");
    }
    public void writeUrlPort( String urlport){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("urlport", urlport);
        editor.apply();
    }
    //userphone
    public String readuserPhone(){
        // "userphone" is not the same key as "patientphone" or "phone", so the user's, the
        // patient's and the doctor's numbers are kept apart.
        return preferences.getString("userphone","");
    }
    public void writeuserPhone( String userphone){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userphone", userphone);
        editor.apply();
    }
    //userid
    public String readuserId(){
        // Returns the user id as a String under "userid". This key is distinct from the patient's
        // "id" and the doctor's "doctorid".
        return preferences.getString("userid","");
    }
    public void writeuserId( String userid){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userid", userid);
        editor.apply();
    }
    //userpass
    public String readuserPass(){
        // "userpass" is one of three password-like keys, along with "pass" and "Password". Each
        // has its own reader, and none of them feeds into another.
        return preferences.getString("userpass","");
    }
    public void writeuserPass( String userpass){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userpass", userpass);
        editor.apply();
    }

    //islogin
    public boolean readIsLogin(){
        // The login state falls back to false, so on a fresh install or after the file is cleared
        // the reader reports that no one is logged in.
        return preferences.getBoolean("islogin",false);
    }
    /**
     * Only the boolean is stored here. The user id, phone and password are set by their own
     * writers, so a login or logout that should clear them needs further calls.
     */
    public void writeIsLogin( boolean islogin){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("islogin", islogin);
        editor.apply();
    }
    //id
    public String readPatientId(){
        // Stored under the short generic key "id". Any other code that writes "id" into this same
        // file shares this value.
        return preferences.getString("id","");
    }
    public void writePatientId( String id){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("id", id);
        editor.apply();
    }
    //cardid
    public String readPatientCardId(){
        // Returns the card id under "cardid", or an empty string if it was never saved.
        return preferences.getString("cardid","");
    }
    public void writePatientCardId( String cardid){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cardid", cardid);
        editor.apply();
    }
    //photoimg
    public void writePatientImagePath( String imagepath){
        // Stores the path string only. The image file itself is not copied or checked here.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("photoimg", imagepath);
        editor.apply();
    }
    //qrcodepath
    public void writePatientQRCodePath( String qrcodepath){
        // Stores the path as given under "qrcodepath". Whether the file exists is not checked.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("qrcodepath", qrcodepath);
        editor.apply();
    }
    //categoryid
    public String readPatientCategoryId(){
        // The category id, name and path are three keys written separately. A reader can see a new
        // id with an old name if only some of the writers have been called.
        return preferences.getString("categoryid","");
    }
    public void writePatientCategoryId( String categoryid){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("categoryid",categoryid);
        editor.apply();
    }
    //categoryname
    public String readPatientCategoryName(){
        return preferences.getString("categoryname","");
    }
    /**
     * Overwrites "categoryname" only. The matching id and path keep whatever was stored before.
     */
    public void writePatientCategoryName(String categoryname){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("categoryname",categoryname);
        editor.apply();
    }
    //categorypath
    public String readPatientCategoryPath(){
        // Returns the category path string, or an empty string if none was saved.
        return preferences.getString("categorypath","");
    }
    public void writePatientCategoryPath(String categorypath){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("categorypath",categorypath);
        editor.apply();
    }
    //pass
    public String readPatientPass(){
        // Stored under "pass". It is separate from "userpass" and "Password", so writing it does
        // not change what readuserPass or readPassword return.
        return preferences.getString("pass","");
    }
    public void writePatientPass(String pass){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pass",pass);
        editor.apply();
    }
    //sex
    public String readPatientSex(){
        // Sex is stored as free text. No set of allowed values is enforced here.
        return preferences.getString("sex","");
    }
    public void writePatientSex( String sex){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sex", sex);
        editor.apply();
    }
    //birth
    public String readPatientBirth(){
        // The birth value is a String stored as given. Any date format is decided by the callers.
        return preferences.getString("birth","");
    }
    public void writePatientBirth( String birth){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("birth", birth);
        editor.apply();
    }
    //patientphone
    public String readPatientPhone(){
        // Kept under "patientphone", apart from the user's and the doctor's phone keys.
        return preferences.getString("patientphone","");
    }
    public void writePatientPhone( String patientphone){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("patientphone", patientphone);
        editor.apply();
    }
    //Patientname
    public String readPatientName(){
        // The key "Patientname" starts with a capital letter. Preference keys are case-sensitive,
        // so "patientname" would be a different, empty entry.
        return preferences.getString("Patientname","");
    }
    public void writePatientName( String Patientname){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Patientname", Patientname);
        editor.apply();
    }
    //address
    public String readPatientAddress(){
        // Reads the key spelled "adress". The writer below uses the same spelling, and changing
        // either one would stop saved addresses from being found.
        return preferences.getString("adress","");
    }
    public void writePatientAddress( String address){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("adress", address);
        editor.apply();
    }
    //birthtype
    public String readPatientBirthType(){
        return preferences.getString("birthtype","");
    }
    /**
     * Overwrites "birthtype". There is no link to the "birth" value beyond both being patient
     * fields.
     */
    public void writePatientBirthType( String birthtype){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("birthtype", birthtype);
        editor.apply();
    }
    //PatientMyopia
    public int readPatientMyopia(){
        // Stored as an int with a fallback of 0, so an unset value reads the same as a stored 0.
        return preferences.getInt("PatientMyopia",0);
    }
    public void writePatientMyopia( int PatientMyopia){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("PatientMyopia", PatientMyopia);
        editor.apply();
    }
    //stereopsistype
    public int readstereopsistype(){
        // An int under "stereopsistype". It is independent of the stereopsis name and the counter
        // keys.
        return preferences.getInt("stereopsistype",0);
    }
    public void writestereopsistype( int stereopsistype){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("stereopsistype", stereopsistype);
        editor.apply();
    }
    //EyePressName
    public String readEyePressName() {
        // The key here is "EyePress", with no "name" suffix, unlike most other display-name keys.
        // Readers and writers must both use exactly this string.
        return preferences.getString("EyePress", "");
    }

    public void writeEyePressName(String eyepressname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("EyePress", eyepressname);
        editor.apply();
    }
    // IOL
    public String readiolChineseName(){
        // "iolname" is separate from "iolComputername", which readiolComputerChineseName uses.
        return preferences.getString("iolname","");
    }
    public void writeiolChineseName( String iolname){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("iolname", iolname);
        editor.apply();
    }
    //screenName
    public String readscreenName() {
        // The key is spelled "screename", and both the reader and the writer use that spelling.
        return preferences.getString("screename", "");
    }

    public void writescreenName(String screename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("screename", screename);
        editor.apply();
    }
    //CornealGraphyName
    public String readCornealGraphyName() {
        return preferences.getString("cornealgraphyname", "");
    }

    /**
     * Overwrites "cornealgraphyname". The corneal counters are kept under their own keys further
     * down.
     */
    public void writeCornealGraphyName(String cornealgraphyname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cornealgraphyname", cornealgraphyname);
        editor.apply();
    }
    //specname
    public String readspecName() {
        return preferences.getString("specname", "");
    }

    /**
     * Stores the display name under "specname". The matching counters are "specupcount" and
     * "spectotalcount".
     */
    public void writespecName(String specname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("specname", specname);
        editor.apply();
    }
    //OptometryUniName
    public String readOptometryUniName() {
        // The name key starts with an upper-case O, while its counter key "optometryUniupcount"
        // starts with a lower-case o. Being case-sensitive, they are different entries.
        return preferences.getString("OptometryUniname", "");
    }

    public void writeOptometryUniName(String OptometryUniname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OptometryUniname", OptometryUniname);
        editor.apply();
    }
    //OptometryUniupcount()
    public int readOptometryUniupcount() {
        // The counter falls back to 0 when the key is absent.
        return preferences.getInt("optometryUniupcount", 0);
    }

    /**
     * Stores the given count as is. Adding to it is the caller's job: read, add, then call this.
     * Two threads doing that at once can lose an update; for example, both read 5 and both write
     * 6.
     */
    public void writeOptometryUniupcount(int optometryUniupcount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optometryUniupcount",optometryUniupcount);
        editor.apply();
    }
    //InputDeviceName
    public String readInputDeviceName() {
        // Returns the input device's display name, or an empty string.
        return preferences.getString("InputDevicename", "");
    }

    public void writeInputDeviceName(String InputDevicename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("InputDevicename", InputDevicename);
        editor.apply();
    }
    //COMPUTEROPTOMETER
    public String readComputerOptoName() {
        // Kept under "ComputerOptoname". The optometry counters live under the separate "opto..."
        // keys.
        return preferences.getString("ComputerOptoname", "");
    }

    public void writeComputerOptoName(String ComputerOptoname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ComputerOptoname", ComputerOptoname);
        editor.apply();
    }
    //WeightHeigh
    public String readWeightHeightName() {
        return preferences.getString("WeightHeightname", "");
    }

    /**
     * The method name says WeightHeight, but the value is stored under "WeightHeightname", a
     * different key from the counters "weightheightupcount" and "weightheighttotalcount".
     */
    public void writeWeightHeightName(String weightheightname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("WeightHeightname", weightheightname);
        editor.apply();
    }
    //RetcamName
    public String readRetcamName() {
        // Returns the saved Retcam display name under "Retcamname", or an empty string.
        return preferences.getString("Retcamname", "");
    }
    public void writeRetcamName(String retcamname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Retcamname", retcamname);
        editor.apply();
    }
    //LensometerName
    public String readLensometerName() {
        // Uses "Lensometername". The counters use the shorter "lensome" prefix.
        return preferences.getString("Lensometername", "");
    }
    public void writeLensometerName(String lensometerName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Lensometername", lensometerName);
        editor.apply();
    }
    //PhorometerName
    public String readPhorometerName() {
        // Stores under "Phorometername". The counters use the "phore" prefix.
        return preferences.getString("Phorometername", "");
    }
    public void writePhorometerName(String phorometerName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Phorometername", phorometerName);
        editor.apply();
    }

    // Stereopsis
    public int readStereopsisupcount() {
        // "stereopsisupcount" is a different key from "seteosisupcount" further down. Each has its
        // own reader and writer, so values written through one pair are not seen through the
        // other.
        return preferences.getInt("stereopsisupcount", 0);
    }
    public void writeStereopsisupcount(int stereopsisupcount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("stereopsisupcount", stereopsisupcount);
        editor.apply();
    }

    // Stereopsis
    public String readStereopsisName() {
        // The display name key is "Stereopsisname". It is not tied to either stereopsis counter.
        return preferences.getString("Stereopsisname", "");
    }
    public void writeStereopsisName(String stereopsisname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Stereopsisname", stereopsisname);
        editor.apply();
    }

    // SensitivityName
    public String readSensitivityName() {
        // Returns the saved name under "Sensitivityname", or an empty string.
        return preferences.getString("Sensitivityname", "");
    }

    public void writeSensitivityName(String sensitivityname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Sensitivityname", sensitivityname);
        editor.apply();
    }
    // SlitLamp
    public String readSlitLampName() {
        // "SlitLampname" and "SlitLampSimplename" are two separate keys, so the slit-lamp and
        // simple slit-lamp names never overwrite each other.
        return preferences.getString("SlitLampname", "");
    }

    public void writeSlitLampName(String slitLampname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SlitLampname", slitLampname);
        editor.apply();
    }

    /**
     * Returns the dominant-eye display name, or an empty string.
     */
    public String readDominantEyeName() {
        return preferences.getString("DominantEyename", "");
    }
    public void writeDominantEyeName(String dominantEyename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DominantEyename", dominantEyename);
        editor.apply();
    }
    /**
     * This key is "KeratometerName" with a capital N, unlike the lower-case "name" suffix used by
     * most other name keys. The writer below matches it exactly.
     */
    public String readKeratometerName() {
        return preferences.getString("KeratometerName", "");
    }
    /**
     * The method is named writerKeratometerName, not writeKeratometerName. Callers must use that
     * exact name.
     */
    public void writerKeratometerName(String keratometerName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KeratometerName", keratometerName);
        editor.apply();
    }
    /**
     * Returns the questionnaire display name under "Questionnairename".
     */
    public String readQuestionnaireName() {
        return preferences.getString("Questionnairename", "");
    }
    public void writeQuestionnaireName(String questionnairename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Questionnairename", questionnairename);
        editor.apply();
    }
    /**
     * Returns the sebum meter display name. Its counters use the "sumeter" prefix.
     */
    public String readSebumMeterName() {
        return preferences.getString("SebumMetername", "");
    }
    public void writeSebumMeterName(String sebumMetername) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SebumMetername", sebumMetername);
        editor.apply();
    }
    /**
     * "DryEyename" and "DryEyeNewname" are independent keys, so the older and newer dry-eye names
     * can hold different values at the same time.
     */
    public String readDryEyeName() {
        return preferences.getString("DryEyename", "");
    }
    public void writeDryEyeName(String dryEyename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DryEyename", dryEyename);
        editor.apply();
    }
    /**
     * Reads the separate "DryEyeNewname" entry. Its counter is "dryeyeupnewcount".
     */
    public String readDryEyeNewName() {
        return preferences.getString("DryEyeNewname", "");
    }
    public void writeDryEyeNewName(String dryEyename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DryEyeNewname", dryEyename);
        editor.apply();
    }
    /**
     * Returns the feeding-apparatus display name, or an empty string.
     */
    public String  readFeedingApparatusName() {
        return preferences.getString("FeedingApparatusname", "");
    }
    public void  writeFeedingApparatusName(String feedingApparatusname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FeedingApparatusname", feedingApparatusname);
        editor.apply();
    }
    /**
     * The counter key starts with a lower-case f, while the name key starts with an upper-case F.
     * They are stored separately.
     */
    public int  readFeedingApparatusupcount() {
        return preferences.getInt("feedingApparatusupcount", 0);
    }
    public void  writeFeedingApparatusupcount(int feedingApparatusupcount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("feedingApparatusupcount", feedingApparatusupcount);
        editor.apply();
    }
    /**
     * Returns the simple slit-lamp name under its own key, apart from "SlitLampname".
     */
    public String  readSlitLampSimpleName() {
        return preferences.getString("SlitLampSimplename", "");
    }
    public void  writeSlitLampSimpleName(String slitLampSimplename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SlitLampSimplename", slitLampSimplename);
        editor.apply();
    }
    /**
     * "slitLampSimpleupcount" is a different key from "slitampupcount", so the two slit-lamp
     * counters change independently.
     */
    public int  readSlitLampSimpleupcount() {
        return preferences.getInt("slitLampSimpleupcount", 0);
    }
    public void  writeSlitLampSimpleupcount(int slitLampSimpleupcount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("slitLampSimpleupcount", slitLampSimpleupcount);
        editor.apply();
    }
    /**
     * "VisualFunctionname" and "VisualFunctionExname" are two separate keys. Each has its own
     * upcount key near the end of the class.
     */
    public String  readVisualFunctionName() {
        return preferences.getString("VisualFunctionname", "");
    }
    public void  writeVisualFunctionName(String visualFunctionname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("VisualFunctionname", visualFunctionname);
        editor.apply();
    }
    /**
     * Returns the extended visual-function name, or an empty string.
     */
    public String  readVisualFunctionExName() {
        return preferences.getString("VisualFunctionExname", "");
    }
    public void  writeVisualFunctionExName(String visualFunctionExname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("VisualFunctionExname", visualFunctionExname);
        editor.apply();
    }
    /**
     * Stored under "ReadWriteAnalyzername". Its counter uses the key "readwriteanalyzer".
     */
    public String  readReadWriteAnalyzerName() {
        return preferences.getString("ReadWriteAnalyzername", "");
    }
    public void  writeReadWriteAnalyzerName(String readwriteanalyzername) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ReadWriteAnalyzername", readwriteanalyzername);
        editor.apply();
    }
    /**
     * "ColorSensename" and "ColourVisionname" are different keys with different spellings, and
     * each has its own counter pair.
     */
    public String  readColorSenseName() {
        return preferences.getString("ColorSensename", "");
    }
    public void  writeColorSenseName(String ColorSensename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ColorSensename", ColorSensename);
        editor.apply();
    }
    /**
     * Returns the colour-vision name under "ColourVisionname".
     */
    public String  readColourVisionName() {
        return preferences.getString("ColourVisionname", "");
    }
    public void  writeColourVisionName(String ColourVisionname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ColourVisionname", ColourVisionname);
        editor.apply();
    }
    /**
     * Returns the EDTA chart name. Its counters use the "visionedta" prefix.
     */
    public String  readVisualChartEDTAName() {
        return preferences.getString("VisualChartEDTAname", "");
    }
    public void  writeVisualChartEDTAName(String VisualChartEDTAname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("VisualChartEDTAname", VisualChartEDTAname);
        editor.apply();
    }
    /**
     * The panel name key is separate from "ColourVisionname". Its counters use the "colorpanel"
     * prefix.
     */
    public String  readColourVisionPanelName() {
        return preferences.getString("ColourVisionPanelname", "");
    }
    public void  writeColourVisionPanelName(String ColourVisionPanelname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ColourVisionPanelname", ColourVisionPanelname);
        editor.apply();
    }
    /**
     * Returns the strabismus name. Its counters use the "strabsis" prefix.
     */
    public String  readStrabismusName() {
        return preferences.getString("Strabismusname", "");
    }
    public void  writeStrabismusName(String Strabismusname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Strabismusname", Strabismusname);
        editor.apply();
    }
    /**
     * The mydriasis and skiascopy names each have their own key, and each has an int counter near
     * the end of the class.
     */
    public String  readComputerOptometryMydriasisName() {
        return preferences.getString("ComputerOptometryMydriasisname", "");
    }
    public void  writeComputerOptometryMydriasisName(String ComputerOptometryMydriasisname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ComputerOptometryMydriasisname", ComputerOptometryMydriasisname);
        editor.apply();
    }
    /**
     * Returns the skiascopy display name, or an empty string.
     */
    public String  readComputerOptometrySkiascopyName() {
        return preferences.getString("ComputerOptometrySkiascopyname", "");
    }
    public void  writeComputerOptometrySkiascopyName(String ComputerOptometrySkiascopyname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ComputerOptometrySkiascopyname", ComputerOptometrySkiascopyname);
        editor.apply();
    }
    /**
     * Returns the fused cross-cylinder name. Its counters use the "focued" prefix.
     */
    public String  readFusedCrossCylinderName() {
        return preferences.getString("FusedCrossCylindername", "");
    }
    public void  writeFusedCrossCylinderName(String FusedCrossCylindername) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FusedCrossCylindername", FusedCrossCylindername);
        editor.apply();
    }
    /**
     * Returns the red-reflex name. Its counters use the "redrelx" prefix.
     */
    public String  readRedReflexName() {
        return preferences.getString("RedReflexname", "");
    }
    public void  writeRedReflexName(String RedReflexname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RedReflexname", RedReflexname);
        editor.apply();
    }
    /**
     * Returns the other-oculopathy name. Its counters use the "sick" prefix.
     */
    public String  readOtherOculopathyName() {
        return preferences.getString("OtherOculopathyname", "");
    }
    public void  writeOtherOculopathyName(String OtherOculopathyname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OtherOculopathyname", OtherOculopathyname);
        editor.apply();
    }
    /**
     * Returns the remark name. Its counters use the "remark" prefix.
     */
    public String  readOtherRemarkName() {
        return preferences.getString("OtherRemarkname", "");
    }
    public void  writeOtherRemarkName(String OtherRemarkname) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OtherRemarkname", OtherRemarkname);
        editor.apply();
    }
    /**
     * "iolComputername" is independent of "iolname", so each IOL name can be set without touching
     * the other.
     */
    public String readiolComputerChineseName(){
        return preferences.getString("iolComputername","");
    }
    public void writeiolComputerChineseName( String iolComputername){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("iolComputername", iolComputername);
        editor.apply();
    }

    /**
     * The device type is stored as a String. Any choice of values is made by the callers.
     */
    public String readdeviceType(){
        return preferences.getString("devicetype","");
    }
    public void writedeviceType( String devicetype){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("devicetype", devicetype);
        editor.apply();
    }
    //WideAngle
    public String readWideAngleName() {
        // Returns the wide-angle name, or an empty string.
        return preferences.getString("WideAnglename", "");
    }
    public void writeWideAngleName(String wideanglename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("WideAnglename", wideanglename);
        editor.apply();
    }
    /**
     * The wide-angle counter falls back to 0 when absent.
     */
    public int readWideAngleupcount() {
        return preferences.getInt("wideAngleupcount", 0);
    }
    public void writeWideAngleupcount(int wideAngleupcount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wideAngleupcount", wideAngleupcount);
        editor.apply();
    }

    //ComputerOptometryDiscrete
    public String readComputerOptometryDiscreteName() {
        // Returns the discrete computer-optometry name under its own key.
        return preferences.getString("ComputerOptometryDiscretename", "");
    }
    public void writeComputerOptometryDiscreteName(String computerOptometryDiscretename) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ComputerOptometryDiscretename", computerOptometryDiscretename);
        editor.apply();
    }
    /**
     * Falls back to 0. This key is separate from the other computer-optometry counters.
     */
    public int readComputerOptometryDiscreteupcount() {
        return preferences.getInt("computerOptometryDiscreteupcount", 0);
    }
    public void writeComputerOptometryDiscreteupcount(int computerOptometryDiscreteupcount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("computerOptometryDiscreteupcount", computerOptometryDiscreteupcount);
        editor.apply();
    }
    /*传输工具*/
    public String readbluedeviceAddress(){
        // The Bluetooth device address is stored as text under "deviceaddress". No format check is
        // made here.
        return preferences.getString("deviceaddress","");
    }
    public void writebluedeviceAddress( String deviceaddress){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("deviceaddress", deviceaddress);
        editor.apply();
    }

    /*TCP传输工具*/
    public String readtcpDeviceNo(){
        // The TCP device number, server IP and port are three separate String keys. A connection
        // needs all three, and each is read on its own.
        return preferences.getString("tcpdeviceno","");
    }
    public void writetcpDeviceNo( String tcpdeviceno){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tcpdeviceno", tcpdeviceno);
        editor.apply();
    }
    /*TCP传输工具*/
    public String readtcpserverip(){
        // Returns the TCP server IP text, or an empty string when unset.
        return preferences.getString("tcpserverip","");
    }
    public void writetcpserverip( String tcpserverip){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tcpserverip", tcpserverip);
        editor.apply();
    }
    /*TCP传输工具*/
    public String readtcpport(){
        // The port is kept as a String. Callers turning it into a number must handle the empty
        // fallback.
        return preferences.getString("tcpport","");
    }
    public void writetcpport( String tcpport){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tcpport", tcpport);
        editor.apply();
    }

    /**
     * Returns the doctor id under "doctorid", apart from the user's and the patient's id keys.
     */
    public String readDoctorId(){
        return preferences.getString("doctorid","");
    }
    public void writeDoctorId( String doctorid){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("doctorid", doctorid);
        editor.apply();
    }

    /**
     * Stores the account under "dcaccount". This class offers a writer for it but no reader.
     */
    public void writeDoctorAccount( String dcaccount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dcaccount", dcaccount);
        editor.apply();
    }
    /**
     * Reads "Password" with a capital P. Because keys are case-sensitive, this is a different
     * entry from "pass" and "userpass".
     */
    public String readPassword(){
        return preferences.getString("Password","");
    }
    public void writePassword( String passwd){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Password", passwd);
        editor.apply();
    }
    /**
     * Returns the doctor's name, or an empty string.
     */
    public String readDoctorName(){
        return preferences.getString("doctorname","");
    }
    public void writeDoctorName( String doctorname){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("doctorname", doctorname);
        editor.apply();
    }
    /**
     * The role type and the role name are separate keys, written one at a time.
     */
    public String readDoctorRoleType(){
        return preferences.getString("roletype","");
    }
    public void writeDoctorRoleType( String roletype){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("roletype", roletype);
        editor.apply();
    }
    /**
     * Returns the role name under "rolename".
     */
    public String readDoctorRoleName(){
        return preferences.getString("rolename","");
    }
    public void writeDoctorRoleName( String rolename){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("rolename", rolename);
        editor.apply();
    }
    /**
     * Uses the bare key "phone", distinct from "userphone" and "patientphone".
     */
    public String readDoctorPhone(){
        return preferences.getString("phone","");
    }
    public void writeDoctorPhone( String phone){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", phone);
        editor.apply();
    }
    /**
     * Returns the doctor description under "description".
     */
    public String readDoctorDescription(){
        return preferences.getString("description","");
    }
    public void writeDoctorDescription( String description){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("description", description);
        editor.apply();
    }
    /**
     * Reads the key spelled "hostipal". The writer uses the same spelling, so saved values are
     * found only through this pair.
     */
    public String readDoctorDoctorHospital(){
        return preferences.getString("hostipal","");
    }
    public void writeDoctorDoctorHospital( String hostipal){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("hostipal", hostipal);
        editor.apply();
    }
    //rstscreeningCount

    public int readrstscreenupcount(){
        // Fallback 0. In each counter pair from here on, the upcount and the total are separate
        // keys; this class never compares or combines them.
        return preferences.getInt("rstscreenupcount",0);
    }
    public void writerstscreenupcount( int rstscreenupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("rstscreenupcount", rstscreenupcount);
        editor.apply();
    }
    /**
     * This total falls back to 0, while most later totals fall back to -1. A fresh install reads 0
     * here.
     */
    public int readrstscreentotalcount(){
        return preferences.getInt("rstscreentotalcount",0);
    }
    public void writerstscreentotalcount( int rstscreentotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("rstscreentotalcount", rstscreentotalcount);
        editor.apply();
    }

    //IOLCount
    public int readiolupcount(){
        // The IOL upload counter falls back to 0.
        return preferences.getInt("iolupcount",0);
    }
    public void writeiolupcount( int iolupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("iolupcount", iolupcount);
        editor.apply();
    }
    /**
     * The IOL total also falls back to 0, so an unset total looks the same as a stored zero.
     */
    public int readioltotalcount(){
        return preferences.getInt("ioltotalcount",0);
    }
    public void writeioltotalcount( int ioltotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ioltotalcount", ioltotalcount);
        editor.apply();
    }

    //cornealCount
    public int readcornealupcount(){
        // Falls back to 0 when no corneal upload count is stored.
        return preferences.getInt("cornealupcount",0);
    }
    public void writecornealupcount( int cornealupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cornealupcount", cornealupcount);
        editor.apply();
    }
    /**
     * Falls back to -1. Since counts are not negative, -1 can only mean nothing was stored, unless
     * a caller stores -1 on purpose. For example, a fresh install reads 0 from the upcount above
     * but -1 here.
     */
    public int readcornealtotalcount(){
        return preferences.getInt("cornealtotalcount",-1);
    }
    public void writecornealtotalcount(int cornealtotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cornealtotalcount", cornealtotalcount);
        editor.apply();
    }
    //specCount
    public int readspecupcount(){
        // The spec upload count falls back to 0.
        return preferences.getInt("specupcount",0);
    }
    public void writespecupcount( int specupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("specupcount", specupcount);
        editor.apply();
    }
    /**
     * Falls back to -1, unlike its upcount, so the two readers disagree on a fresh install.
     */
    public int readspectotalcount(){
        return preferences.getInt("spectotalcount",-1);
    }
    public void writespectotalcount(int spectotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("spectotalcount", spectotalcount);
        editor.apply();
    }


    //VISIONCount
    public int readvisionupcount(){
        // The vision upload count falls back to 0.
        return preferences.getInt("visionupcount",0);
    }
    public void writevisionupcount( int visionupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visionupcount", visionupcount);
        editor.apply();
    }
    /**
     * This total falls back to 0, not -1 like most other totals.
     */
    public int readvisiontotalcount(){
        return preferences.getInt("visiontotalcount",0);
    }
    public void writevisiontotalcount( int visiontotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visiontotalcount", visiontotalcount);
        editor.apply();
    }

    //opto
    public int readoptoupcount(){
        // The optometry upload count falls back to 0.
        return preferences.getInt("optoupcount",0);
    }
    public void writeoptoupcount( int optoupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optoupcount", optoupcount);
        editor.apply();
    }
    public int readoptototalcount(){
        // Returns -1 when no optometry total is stored.
        return preferences.getInt("optototalcount",-1);
    }
    public void writeoptototalcount(int optototalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optototalcount", optototalcount);
        editor.apply();
    }
    //uiopto
    public int readuioptoupcount(){
        // Both uiopto readers fall back to -1, so here the upcount starts at -1 as well. A caller
        // that adds 1 to a fresh value stores 0.
        return preferences.getInt("uioptoupcount",-1);
    }
    public void writeuioptoupcount(int uioptoupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("uioptoupcount", uioptoupcount);
        editor.apply();
    }
    public int readuioptototalcount(){
        // Returns -1 when unset.
        return preferences.getInt("uioptototalcount",-1);
    }
    public void writeuioptototalcount(int uioptototalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("uioptototalcount", uioptototalcount);
        editor.apply();
    }


    //weightheightCount
    public int readweightheightupcount(){
        // Falls back to 0. The name for this test is stored under "WeightHeightname".
        return preferences.getInt("weightheightupcount",0);
    }
    public void writeweightheightupcount( int weightheightupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("weightheightupcount", weightheightupcount);
        editor.apply();
    }
    public int readweightheighttotalcount(){
        // Returns -1 when the total was never written.
        return preferences.getInt("weightheighttotalcount",-1);
    }
    public void writeweightheighttotalcount( int weightheighttotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("weightheighttotalcount", weightheighttotalcount);
        editor.apply();
    }

    //tenometerCount
    public int readtenoupcount(){
        // The tonometer upload count, under "tenoupcount", falls back to 0.
        return preferences.getInt("tenoupcount",0);
    }
    public void writetenoupcount( int tenoupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("tenoupcount", tenoupcount);
        editor.apply();
    }
    public int readtenototalcount(){
        // Returns -1 when unset.
        return preferences.getInt("tenototalcount",-1);
    }
    public void writetenototalcount( int tenototalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("tenototalcount", tenototalcount);
        editor.apply();
    }

    //RetcamCount
    public int readretcamupcount(){
        // Lower-case "retcamupcount" is different from the "Retcamname" name key.
        return preferences.getInt("retcamupcount",0);
    }
    public void writeretcamupcount( int retcamupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("retcamupcount", retcamupcount);
        editor.apply();
    }
    public int readretcamtotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("retcamtotalcount",-1);
    }
    public void writeretcamtotalcount( int retcamtotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("retcamtotalcount", retcamtotalcount);
        editor.apply();
    }

    //Lensome
    public int readlensomeupcount(){
        // Uses the "lensome" prefix. It falls back to 0.
        return preferences.getInt("lensomeupcount",0);
    }
    public void writelensomeupcount( int lensomeupcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lensomeupcount", lensomeupcount);
        editor.apply();
    }
    public int readlensometotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("lensometotalcount",-1);
    }
    public void writelensometotalcount( int lensometotalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lensometotalcount", lensometotalcount);
        editor.apply();
    }

    //Phore
    public int readphoreupcount(){
        // The phore upload count falls back to 0.
        return preferences.getInt("phoreupcount",0);
    }
    public void writephoreupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("phoreupcount", upcount);
        editor.apply();
    }
    public int readphoretotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("phoretotalcount",-1);
    }
    public void writephoretotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("phoretotalcount", totalcount);
        editor.apply();
    }


    //Seteosis
    public int readseteosisupcount(){
        // "seteosisupcount" is independent of "stereopsisupcount" above. The two can hold
        // different values for what the comments call the same test.
        return preferences.getInt("seteosisupcount",0);
    }
    public void writeseteosisupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("seteosisupcount", upcount);
        editor.apply();
    }
    public int readseteosistotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("seteosistotalcount",-1);
    }
    public void writeseteosistotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("seteosistotalcount", totalcount);
        editor.apply();
    }

    //Sensitivity
    public int readsensitivityupcount(){
        // The sensitivity upload count falls back to 0.
        return preferences.getInt("sensitivityupcount",0);
    }
    public void writesensitivityupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sensitivityupcount", upcount);
        editor.apply();
    }
    public int readsensitivitytotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("sensitivitytotalcount",-1);
    }
    public void writesensitivitytotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sensitivitytotalcount", totalcount);
        editor.apply();
    }

    //DomainEye
    public int readdomaineyeupcount(){
        // The keys use the "domaineye" prefix, while the name key is "DominantEyename".
        return preferences.getInt("domaineyeupcount",0);
    }
    public void writedomaineyeupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("domaineyeupcount", upcount);
        editor.apply();
    }
    public int readdomaineyetotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("domaineyetotalcount",-1);
    }
    public void writedomaineyetotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("domaineyetotalcount", totalcount);
        editor.apply();
    }

    //grade
    public int readgradeupcount(){
        // Falls back to 0. This is a different key from "gradenum" and "gradenumgrade" near the
        // top.
        return preferences.getInt("gradeupcount",0);
    }
    public void writegradeupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gradeupcount", upcount);
        editor.apply();
    }
    public int readgradetotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("gradetotalcount",-1);
    }
    public void writegradetotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gradetotalcount", totalcount);
        editor.apply();
    }

    //slitlamp
    public int readslitampupcount(){
        // The "slitamp" prefix is distinct from "slitLampSimpleupcount".
        return preferences.getInt("slitampupcount",0);
    }
    public void writeslitampupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("slitampupcount", upcount);
        editor.apply();
    }
    public int readslitamptotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("slitamptotalcount",-1);
    }
    public void writeslitamptotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("slitamptotalcount", totalcount);
        editor.apply();
    }


    //keratometer
    public int readkerameteupcount(){
        // "kerameteupcount" is a different key from "keratometercount" near the end of the class.
        // Each pair of methods keeps its own value.
        return preferences.getInt("kerameteupcount",0);
    }
    public void writekerameteupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("kerameteupcount", upcount);
        editor.apply();
    }
    public int readkerametetotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("kerametetotalcount",-1);
    }
    public void writekerametetotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("kerametetotalcount", totalcount);
        editor.apply();
    }

    //dryeye
    public int readdryeyeupcount(){
        // The dry-eye upload count falls back to 0.
        return preferences.getInt("dryeyeupcount",0);
    }
    public void writedryeyeupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dryeyeupcount", upcount);
        editor.apply();
    }
    //dryeyenew
    public int readdryeyeupnewcount(){
        // The newer dry-eye test keeps its own upcount under "dryeyeupnewcount". Only one dry-eye
        // total key exists.
        return preferences.getInt("dryeyeupnewcount",0);
    }
    public void writedryeyeupnewcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dryeyeupnewcount", upcount);
        editor.apply();
    }
    /**
     * Falls back to 0, not -1.
     */
    public int readdryeyetotalcount(){
        return preferences.getInt("dryeyetotalcount",0);
    }
    public void writedryeyetotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dryeyetotalcount", totalcount);
        editor.apply();
    }

    //colorsense
    public int readcolorsenseupcount(){
        // The colour-sense upload count falls back to 0.
        return preferences.getInt("colorsenseupcount",0);
    }
    public void writecolorsenseupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("colorsenseupcount", upcount);
        editor.apply();
    }
    public int readcolorsensetotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("colorsensetotalcount",-1);
    }
    public void writecolorsensetotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("colorsensetotalcount", totalcount);
        editor.apply();
    }

    //colorvisionpanel
    public int readcolorpanelupcount(){
        // The colour-panel upload count falls back to 0.
        return preferences.getInt("colorpanelupcount",0);
    }
    public void writecolorpanelupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("colorpanelupcount", upcount);
        editor.apply();
    }
    public int readcolorpaneltotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("colorpaneltotalcount",-1);
    }
    public void writecolorpaneltotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("colorpaneltotalcount", totalcount);
        editor.apply();
    }


    //visionedta
    public int readvisionedtaupcount(){
        // The EDTA chart upload count falls back to 0.
        return preferences.getInt("visionedtaupcount",0);
    }
    public void writevisionedtaupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visionedtaupcount", upcount);
        editor.apply();
    }
    public int readvisionedtatotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("visionedtatotalcount",-1);
    }
    public void writevisionedtatotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visionedtatotalcount", totalcount);
        editor.apply();
    }


    //colorvision
    public int readcolorvisionupcount(){
        // The colour-vision upload count falls back to 0.
        return preferences.getInt("colorvisionupcount",0);
    }
    public void writecolorvisionupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("colorvisionupcount", upcount);
        editor.apply();
    }
    public int readcolorvisiontotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("colorvisiontotalcount",-1);
    }
    public void writecolorvisiontotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("colorvisiontotalcount", totalcount);
        editor.apply();
    }

    //strabismus
    public int readstrabsisupcount(){
        // The keys use the "strabsis" spelling, and both reader and writer share it.
        return preferences.getInt("strabsisupcount",0);
    }
    public void writestrabsisupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("strabsisupcount", upcount);
        editor.apply();
    }
    public int readstrabsistotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("strabsistotalcount",-1);
    }
    public void writestrabsistotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("strabsistotalcount", totalcount);
        editor.apply();
    }

    //optoskic
    public int readoptoskicupcount(){
        // Both readers in this pair fall back to -1, including the upcount.
        return preferences.getInt("optoskicupcount",-1);
    }
    public void writeoptoskicupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optoskicupcount", upcount);
        editor.apply();
    }
    public int readoptoskictotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("optoskictotalcount",-1);
    }
    public void writeoptoskictotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optoskictotalcount", totalcount);
        editor.apply();
    }

    //optomychild
    public int readoptomychildupcount(){
        // Falls back to -1. This key is separate from "computeroptomrtrymykidupcount", which falls
        // back to 0.
        return preferences.getInt("optomychildupcount",-1);
    }
    public void writeoptomychildupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optomychildupcount", upcount);
        editor.apply();
    }
    public int readoptomychildtotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("optomychildtotalcount",-1);
    }
    public void writeoptomychildtotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("optomychildtotalcount", totalcount);
        editor.apply();
    }

    //Focueds
    public int readfocuedupcount(){
        // The keys use the "focued" prefix. The upcount falls back to 0.
        return preferences.getInt("focuedupcount",0);
    }
    public void writefocuedupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("focuedupcount", upcount);
        editor.apply();
    }
    public int readfocuedtotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("focuedtotalcount",-1);
    }
    public void writefocuedtotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("focuedtotalcount", totalcount);
        editor.apply();
    }

    //redrelx
    public int readredrelxupcount(){
        // The keys use the "redrelx" prefix. The upcount falls back to 0.
        return preferences.getInt("redrelxupcount",0);
    }
    public void writeredrelxupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("redrelxupcount", upcount);
        editor.apply();
    }
    public int readredrelxtotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("redrelxtotalcount",-1);
    }
    public void writeredrelxtotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("redrelxtotalcount", totalcount);
        editor.apply();
    }


    //sick
    public int readsickupcount(){
        // The "sick" counters pair with the other-oculopathy name only through how callers use
        // them; nothing here links the keys.
        return preferences.getInt("sickupcount",0);
    }
    public void writesickupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sickupcount", upcount);
        editor.apply();
    }
    public int readsicktotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("sicktotalcount",-1);
    }
    public void writesicktotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sicktotalcount", totalcount);
        editor.apply();
    }

    //remark
    public int readremarkupcount(){
        // The remark upload count falls back to 0.
        return preferences.getInt("remarkupcount",0);
    }
    public void writeremarkupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("remarkupcount", upcount);
        editor.apply();
    }
    public int readremarktotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("remarktotalcount",-1);
    }
    public void writeremarktotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("remarktotalcount", totalcount);
        editor.apply();
    }

    //sumeter
    public int readsumeterupcount(){
        // The keys use the "sumeter" prefix, while the matching name key is "SebumMetername".
        return preferences.getInt("sumeterupcount",0);
    }
    public void writesumeterupcount( int upcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sumeterupcount", upcount);
        editor.apply();
    }
    public int readsumetertotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("sumetertotalcount",-1);
    }
    public void writesumetertotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sumetertotalcount", totalcount);
        editor.apply();
    }

    //Function
    public int readvisionfunctionupcount(){
        // The plain and the extended visual-function tests each have an upcount, falling back to
        // 0, and share the one total key below.
        return preferences.getInt("visionfunctionupcount",0);
    }
    public void writevisionfunctionupcount( int updatacount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visionfunctionupcount", updatacount);
        editor.apply();
    }
    public int readvisionfunctionexupcount(){
        // Reads the extended counter, which is stored apart from "visionfunctionupcount".
        return preferences.getInt("visionfunctionexupcount",0);
    }
    public void writevisionfunctionexupcount( int updatacount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visionfunctionexupcount", updatacount);
        editor.apply();
    }
    public int readvisionfunctiontotalcount(){
        // Returns -1 when unset.
        return preferences.getInt("visionfunctiontotalcount",-1);
    }
    public void writevisionfunctiontotalcount( int totalcount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("visionfunctiontotalcount", totalcount);
        editor.apply();
    }

    /*机构代码*/
    public String readOrganization_Code(){
        // Returns the organization code under "organization_Code". The code and the display name
        // are written separately.
        return preferences.getString("organization_Code","");
    }
    public void writeOrganization_Code( String organization_Code){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("organization_Code", organization_Code);
        editor.apply();
    }
    /*机构显示名称*/
    public String  readOrganization_DisplayName() {
        // Returns the organization display name, or an empty string.
        return preferences.getString("organization_DisplayName", "");
    }
    public void  writeOrganization_DisplayName( String organization_DisplayName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("organization_DisplayName",organization_DisplayName);
        editor.apply();
    }
    /*检查类型代码*/
    public String  readScreening_Code() {
        // The screening code and the screening display name are separate keys. One can be updated
        // without the other.
        return preferences.getString("screening_Code", "");
    }
    public void  writeScreening_Code( String screening_Code) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("screening_Code",screening_Code);
        editor.apply();
    }
    /*检查类型显示名称*/
    public String  readScreening_DisplayName() {
        // Returns the screening display name, or an empty string.
        return preferences.getString("screening_DisplayName", "");
    }
    public void  writeScreening_DisplayName( String screening_DisplayName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("screening_DisplayName",screening_DisplayName);
        editor.apply();
    }

    //readwriteanalyzer
    public int readreadwriteanalyzerupcount(){
        // The key is "readwriteanalyzer", without an "upcount" suffix. Reader and writer both use
        // it.
        return preferences.getInt("readwriteanalyzer",0);
    }
    public void writereadwriteanalyzerupcount( int analyzercount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("readwriteanalyzer", analyzercount);
        editor.apply();
    }
    //computerhand
    public int readcomputerhandupcount(){
        // Reads the key spelled "computerhandupconut". The writer matches that spelling exactly.
        return preferences.getInt("computerhandupconut",0);
    }
    public void writecomputerhandupcount( int count){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("computerhandupconut", count);
        editor.apply();
    }
    //computeroptomrtrymykid
    public int readcomputeroptomrtrymykidupcount(){
        // Falls back to 0 and is independent of "optomychildupcount", which falls back to -1.
        return preferences.getInt("computeroptomrtrymykidupcount",0);
    }
    public void writecomputeroptomrtrymykidupcount( int ccount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("computeroptomrtrymykidupcount", ccount);
        editor.apply();
    }
    //computeroptometryskiascopy
    public int readcomputeroptometryskiascopycount(){
        // The skiascopy and mydriasis counters each have their own key and fall back to 0.
        return preferences.getInt("computeroptometryskiascopycount",0);
    }
    public void writecomputeroptometryskiascopycount( int ccount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("computeroptometryskiascopycount", ccount);
        editor.apply();
    }
    //computeroptometrymydriasis
    public int readcomputeroptometrymydriasiscount(){
        return preferences.getInt("computeroptometrymydriasiscount",0);
    }
    public void writecomputeroptometrymydriasiscount( int ccount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("computeroptometrymydriasiscount", ccount);
        editor.apply();
    }
    //keratometer
    public int readkeratometercount(){
        // "keratometercount" is separate from "kerameteupcount" and "kerametetotalcount" above.
        return preferences.getInt("keratometercount",0);
    }
    public void writekeratometercount( int ccount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("keratometercount", ccount);
        editor.apply();
    }
    //iolcomputer
    public int readiolcomputerupcount(){
        // The IOL computer upload count falls back to 0, separate from "iolupcount".
        return preferences.getInt("iolcomputerupcount",0);
    }
    public void writeiolcomputerupcount( int ccount){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("iolcomputerupcount", ccount);
        editor.apply();
    }
}
