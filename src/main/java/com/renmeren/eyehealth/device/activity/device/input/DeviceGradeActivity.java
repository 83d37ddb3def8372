/*
 * Collects two optional results for the questionnaire exam entry screen: a grade number returned
 * by QuestionGradeActivity and a map of answers returned by QuestionStudentActivity. onClick
 * launches each child screen with its own request code. onActivityResult matches the request and
 * result code pair, stores the value in gradeResult or map, and switches the matching indicators.
 * saveData copies whatever is stored into a DeviceQuestionnaireUpdateDto and passes it to
 * deviceExamDataUpdate, while isDataEmpty and resetView read and clear the same two fields. Upload
 * count and title come from the inherited pare store, and the topic comes from a constant.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceQuestionnaireUpdateDto;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.renmeren.eyehealth.patient.activity.QuestionGradeActivity;
import com.renmeren.eyehealth.patient.activity.QuestionStudentActivity;

import java.util.HashMap;
import java.util.Map;

public class DeviceGradeActivity extends BaseActivity {
    private TextView tv_gradenum;
    private TextView tv_questionnaire_student_complete;
    private ImageView iv_questionnaire_student;
    private ImageView iv_questionnaire_grage;
    private LinearLayout questionnaire_gragenum_ll;
    /**
     * Answers keyed by question number "1" to "16". The whole map is replaced by the one returned
     * from QuestionStudentActivity, and its answers are sent only when it holds exactly 16
     * entries.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * -1 means no grade has been returned yet. Any other value, including the 0 default of
     * getIntExtra, counts as a grade.
     */
    private int gradeResult = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views that initView looks up by id
        // already exist whenever it runs.
        setContentView(R.layout.device_activity_grade);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        TextView tv_questionnaire_grage = (TextView) findViewById(R.id.tv_questionnaire_grage);
        tv_gradenum = (TextView) findViewById(R.id.tv_questionnaire_gragenum);
        TextView tv_questionnaire_student = (TextView) findViewById(R.id.tv_questionnaire_student);
        RelativeLayout questionnaire_student_ll = (RelativeLayout) findViewById(R.id.questionnaire_student_ll);
        iv_questionnaire_student = (ImageView) findViewById(R.id.iv_questionnaire_student);
        tv_questionnaire_student_complete = (TextView) findViewById(R.id.tv_questionnaire_student_complete);
        RelativeLayout eyestrain_questionnaire_ll = (RelativeLayout) findViewById(R.id.eyestrain_questionnaire_ll);
        iv_questionnaire_grage = (ImageView) findViewById(R.id.iv_questionnaire_grage);
        questionnaire_gragenum_ll = (LinearLayout) findViewById(R.id.questionnaire_gragenum_ll);

        // An unselected image marks the student questionnaire as not yet done. onActivityResult
        // selects it and resetView clears it again.
        iv_questionnaire_student.setSelected(false);
        questionnaire_student_ll.setOnClickListener(this);
        eyestrain_questionnaire_ll.setOnClickListener(this);
    }

    protected String getWriteDeviceType(){
        return Consts.DeviceNo_Grade;
    }
    protected String getExaminationType() {
        return Consts.DeviceNo_Grade;
    }

    @Override
    protected void saveData() {
        try {
            DeviceQuestionnaireUpdateDto dto  = new DeviceQuestionnaireUpdateDto();
            // The grade is sent as text, so gradeResult 7 becomes "7". With -1 the eye grade field
            // stays unset.
            if (gradeResult !=-1){
                dto.setEyeGrade(gradeResult+"");

            }
            if(!(map.size()==0)){
                // A partly filled map, for example one with 15 entries, is dropped entirely, so
                // the questionnaire fields are either all set or all left unset.
                if(map.size()==16){
                    dto.setQuestionnaire1(map.get("1"));
                    dto.setQuestionnaire2(map.get("2"));
                    dto.setQuestionnaire3(map.get("3"));
                    dto.setQuestionnaire4(map.get("4"));
                    dto.setQuestionnaire5(map.get("5"));
                    dto.setQuestionnaire6(map.get("6"));
                    dto.setQuestionnaire7(map.get("7"));
                    dto.setQuestionnaire8(map.get("8"));
                    dto.setQuestionnaire9(map.get("9"));
                    dto.setQuestionnaire10(map.get("10"));
                    dto.setQuestionnaire11(map.get("11"));
                    dto.setQuestionnaire12(map.get("12"));
                    dto.setQuestionnaire13(map.get("13"));
                    dto.setQuestionnaire14(map.get("14"));
                    dto.setQuestionnaire15(map.get("15"));
                    dto.setQuestionnaire16(map.get("16"));
                }
            }
            // This call is made even when neither part was filled, in which case the DTO carries
            // no values.
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // Returns true only when there is no grade and the questionnaire is not complete. A grade
        // alone, or all 16 answers alone, is enough to count as data.
        return gradeResult == -1 && map.size() != 16;
    }

    protected void resetView() {
        gradeResult = -1;
        // A fresh map is assigned rather than clearing the existing one, which after a result is
        // the object read from the Intent.
        map = new HashMap<>();
        tv_gradenum.setText("");
        iv_questionnaire_student.setSelected(false);
        tv_questionnaire_student_complete.setVisibility(View.GONE);
        iv_questionnaire_grage.setVisibility(View.VISIBLE);
        questionnaire_gragenum_ll.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: "+ requestCode+"--requestCode--"+resultCode+"--resultCode--" );
        try {
            // 333/11 pairs with the QuestionStudentActivity launch in onClick, and 222/22 pairs
            // with the QuestionGradeActivity launch. Any other pair, such as a child returning a
            // different result code, leaves the state untouched.
            if (requestCode == 333 && resultCode == 11) {
                // The cast assumes the "result" extra is a Map<String, String>. A wrong type
                // throws ClassCastException, which lands in the catch below; that catch only logs
                // and shows a toast.
                map = (Map<String, String>) data.getSerializableExtra("result");
                iv_questionnaire_student.setSelected(true);
                tv_questionnaire_student_complete.setVisibility(View.VISIBLE);
            }else {
                if (requestCode==222&&resultCode==22){
                    // A missing "result" extra yields 0, which is then shown and stored as a real
                    // grade.
                    gradeResult = data.getIntExtra("result",0);
                    iv_questionnaire_grage.setVisibility(View.GONE);
                    questionnaire_gragenum_ll.setVisibility(View.VISIBLE);
                    tv_gradenum.setText(String.valueOf(gradeResult));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show("请重新扫描正确二维码");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.questionnaire_student_ll:
                // Returns early when XClickUtil.isFastDoubleClick reports true for this view with
                // the 1000 argument, so the child screen is not launched a second time.
                if (XClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                Intent intent = new Intent(DeviceGradeActivity.this, QuestionStudentActivity.class);
                startActivityForResult(intent, 333);

                break;
            case R.id.eyestrain_questionnaire_ll:
                if (XClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                Intent intent4 = new Intent(DeviceGradeActivity.this, QuestionGradeActivity.class);
                startActivityForResult(intent4, 222);

                break;

        }


    }

    protected int getUploadCount(){
        try {
            // uploadCount is inherited. If the read throws, the method returns the value the field
            // already holds.
            uploadCount = pare.readgradeupcount();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    protected void saveUploadCount() {
        try {
            pare.writegradeupcount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored questionnaire name unless it is the empty string; otherwise it uses the
        // built-in default title.
        return !"".equals(pare.readQuestionnaireName()) ? pare.readQuestionnaireName() : "视疲劳分数";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Questionnaire_ExamResult;
    }

}
