/*
 * Lets a user enter a simple slit-lamp exam for the right and left eye, then packs it into a
 * DeviceSlitLampSimpleUpdateDto and passes it to deviceExamDataUpdate. initView first loads four
 * option lists, then wires three kinds of input per eye. The first is an eight-row checklist,
 * where a tap toggles a row. The second is free-text fields for cornea, conjunctiva and lens. The
 * third is two tap-to-choose fields, tear quality and trichiasis, which open a bottom-sheet dialog
 * that writes the chosen value into the text view. saveData, isDataEmpty and resetView all read or
 * reset that same state: the checklist beans and the text of each view. For the tap-to-choose
 * fields, the text view is the record of the choice.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.EnumDataListAdapter;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSlitLampSimpleUpdateDto;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnTouchListener so the six multi-line text fields can scroll their own content inside
 * the page. Clicks go through the inherited onClick, which this class overrides.
 */
public class DeviceSlitLampSimpleInputActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Checklist rows for each eye, built from getAnteriorExamDataList. Each row's key is "0" or
     * "1" and follows its selected flag. Its index decides which AnteriorExam field of the dto it
     * is saved to.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRAnteriorExamBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLAnteriorExamBeans = new ArrayList<>();
    private EnumDataListAdapter mRAnteriorExamAdapter, mLAnteriorExamAdapter;
    private EditText edit_input_RCornea, edit_input_LCornea, edit_input_RConjunctiva,
            edit_input_LConjunctiva, edit_input_RLens, edit_input_LLens;
    private TextView tv_RTearsQualityData, tv_LTearsQualityData, tv_RTrichiasis, tv_LTrichiasis;

    /**
     * Tear-quality option lists, one per eye, filled by getDataList. The matching text view shows
     * the value of the option picked in the dialog.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();

    /**
     * Trichiasis option lists, one per eye, filled by getDataList and used in the same way as the
     * tear-quality lists.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTrichiasisEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTrichiasisEnumBeansList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so its views already exist at that
        // point.
        setContentView(R.layout.activity_device_slit_lamp_simple_input);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String getWriteDeviceType() {
        // getExaminationType returns this same constant.
        return Consts.DeviceNo_SlitLampSimple;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_SlitLampSimple;
    }

    @Override
    protected void initView() {
        // The option lists are loaded before the views are wired. They must be filled before any
        // tear-quality or trichiasis dialog is opened.
        getDataList();
        initRAnteriorExamView();
        initLAnteriorExamView();
        initCorneaView();
        initConjunctivaView();
        initLensView();
        initTearsQualityDataView();
        initTrichiasisView();
    }

    private void initRAnteriorExamView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.RAnteriorExam_recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once; if this runs again, the existing adapter is reused.
        if (mRAnteriorExamAdapter == null) {
            mRAnteriorExamAdapter = new EnumDataListAdapter();
        }
        // Rows are appended to the field list, which starts empty. This gives eight rows, all
        // unselected, each with key "0".
        mRAnteriorExamBeans.addAll(getAnteriorExamDataList());
        mRAnteriorExamAdapter.setNewData(mRAnteriorExamBeans);
        mRecyclerView.setAdapter(mRAnteriorExamAdapter);
        mRAnteriorExamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//RecyclerView item点击事件
                // A tap flips the flag and the key together. For example, a first tap on row 3
                // sets selected=true and key "1"; a second tap sets false and "0".
                // saveAnteriorExam reads only the key.
                mRAnteriorExamBeans.get(position).setSelected(!mRAnteriorExamBeans.get(position).isSelected());
                mRAnteriorExamBeans.get(position).setKey("0".equals(mRAnteriorExamBeans.get(position).getKey()) ? "1" : "0");
                mRAnteriorExamAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * The order is fixed. Index 0 to 7 maps to AnteriorExam1 to AnteriorExam8 in saveAnteriorExam,
     * so reordering these rows changes which dto field each finding lands in. Each call builds new
     * beans, which gives each eye its own row objects.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getAnteriorExamDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.normal_str)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.nystagmus)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.conjunctivitis)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.cataract)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.glaucoma)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.strabismus)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.amblyopia)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.other)));
        return enumBeans;
    }

    /**
     * Same as the right-eye setup, but with its own list and adapter, so toggling a row in one eye
     * never changes the other.
     */
    private void initLAnteriorExamView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.LAnteriorExam_recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLAnteriorExamAdapter == null) {
            mLAnteriorExamAdapter = new EnumDataListAdapter();
        }
        mLAnteriorExamBeans.addAll(getAnteriorExamDataList());
        mLAnteriorExamAdapter.setNewData(mLAnteriorExamBeans);
        mRecyclerView.setAdapter(mLAnteriorExamAdapter);
        mLAnteriorExamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//RecyclerView item点击事件
                mLAnteriorExamBeans.get(position).setSelected(!mLAnteriorExamBeans.get(position).isSelected());
                mLAnteriorExamBeans.get(position).setKey("0".equals(mLAnteriorExamBeans.get(position).getKey()) ? "1" : "0");
                mLAnteriorExamAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * The activity's onTouch is registered on both fields so that long text scrolls inside the
     * field. The conjunctiva and lens setups follow the same pattern.
     */
    private void initCorneaView() {
        edit_input_RCornea = (EditText) findViewById(R.id.edit_input_RCornea);
        edit_input_LCornea = (EditText) findViewById(R.id.edit_input_LCornea);

        edit_input_RCornea.setOnTouchListener(this);
        edit_input_LCornea.setOnTouchListener(this);
    }

    private void initConjunctivaView() {
        edit_input_RConjunctiva = (EditText) findViewById(R.id.edit_input_RConjunctiva);
        edit_input_LConjunctiva = (EditText) findViewById(R.id.edit_input_LConjunctiva);

        edit_input_RConjunctiva.setOnTouchListener(this);
        edit_input_LConjunctiva.setOnTouchListener(this);
    }

    private void initLensView() {
        edit_input_RLens = (EditText) findViewById(R.id.edit_input_RLens);
        edit_input_LLens = (EditText) findViewById(R.id.edit_input_LLens);

        edit_input_RLens.setOnTouchListener(this);
        edit_input_LLens.setOnTouchListener(this);
    }

    /**
     * These text views act as buttons. Their clicks reach onClick, which opens the option dialog
     * for that eye and field.
     */
    private void initTearsQualityDataView() {
        tv_RTearsQualityData = (TextView) findViewById(R.id.tv_RTearsQualityData);
        tv_LTearsQualityData = (TextView) findViewById(R.id.tv_LTearsQualityData);

        tv_RTearsQualityData.setOnClickListener(this);
        tv_LTearsQualityData.setOnClickListener(this);
    }

    private void initTrichiasisView() {
        tv_RTrichiasis = (TextView) findViewById(R.id.tv_RTrichiasis);
        tv_LTrichiasis = (TextView) findViewById(R.id.tv_LTrichiasis);

        tv_RTrichiasis.setOnClickListener(this);
        tv_LTrichiasis.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Only the four ids registered by the tear-quality
        // and trichiasis setups are handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_RTearsQualityData:
                // Each case pairs a view with its own eye's option list, so the dialog's choice is
                // written back to the same view it was opened from.
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData);
                break;
            case R.id.tv_LTearsQualityData:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData);
                break;
            case R.id.tv_RTrichiasis:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampTrichiasisEnumBeansList, tv_RTrichiasis);
                break;
            case R.id.tv_LTrichiasis:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampTrichiasisEnumBeansList, tv_LTrichiasis);
                break;
            default:
                break;
        }
    }

    @Override
    protected void resetView() {
        // Once initView has created the adapters, this clears every section, and isDataEmpty then
        // returns true.
        clearAnteriorExam();
        clearCornea();
        clearConjunctiva();
        clearLens();
        clearTearsQualityData();
        clearTrichiasis();
    }

    private void clearAnteriorExam() {
        setClearAnteriorExamStatus(mRAnteriorExamBeans, mRAnteriorExamAdapter);
        setClearAnteriorExamStatus(mLAnteriorExamBeans, mLAnteriorExamAdapter);
    }

    private void clearCornea() {
        edit_input_RCornea.setText("");
        edit_input_LCornea.setText("");
        // Focus is dropped so that no cleared field is left active.
        edit_input_RCornea.clearFocus();
        edit_input_LCornea.clearFocus();
    }

    private void clearConjunctiva() {
        edit_input_RConjunctiva.setText("");
        edit_input_LConjunctiva.setText("");
        edit_input_RConjunctiva.clearFocus();
        edit_input_LConjunctiva.clearFocus();
    }

    private void clearLens() {
        edit_input_RLens.setText("");
        edit_input_LLens.setText("");
        edit_input_RLens.clearFocus();
        edit_input_LLens.clearFocus();
    }

    private void clearTearsQualityData() {
        tv_RTearsQualityData.setText("");
        tv_LTearsQualityData.setText("");
        // The option lists are reset through setClearStatus as well as emptying the text that
        // saveData reads.
        setClearStatus(mRSlitLampTearsQualityDataEnumBeansList);
        setClearStatus(mLSlitLampTearsQualityDataEnumBeansList);
    }

    private void clearTrichiasis() {
        tv_RTrichiasis.setText("");
        tv_LTrichiasis.setText("");
        setClearStatus(mRSlitLampTrichiasisEnumBeansList);
        setClearStatus(mLSlitLampTrichiasisEnumBeansList);
    }

    private void setClearAnteriorExamStatus(List<GetEnumResponse.ResultBean.EnumBean> mBeans, BaseQuickAdapter adapter) {
        // If either argument is null, nothing is reset.
        if (mBeans == null || adapter == null) {
            return;
        }
        int eyeExamLen = mBeans.size();
        for (int i = 0; i < eyeExamLen; i++) {
            mBeans.get(i).setSelected(false);
            // The flag and the key are reset together so they stay in step. setNewData then
            // refreshes the list on screen.
            mBeans.get(i).setKey("0");
        }
        adapter.setNewData(mBeans);
    }

    @Override
    protected void saveData() {
        // Each value is trimmed. A field that is blank after trimming is left unset on the dto.
        String sRCornea = edit_input_RCornea.getText().toString().trim();
        String sLCornea = edit_input_LCornea.getText().toString().trim();
        String sRConjunctiva = edit_input_RConjunctiva.getText().toString().trim();
        String sLConjunctiva = edit_input_LConjunctiva.getText().toString().trim();
        String sRLens = edit_input_RLens.getText().toString().trim();
        String sLLens = edit_input_LLens.getText().toString().trim();
        DeviceSlitLampSimpleUpdateDto dto = new DeviceSlitLampSimpleUpdateDto();
        // Checklist keys are always written, all eight per eye, whatever else is filled in.
        saveAnteriorExam(dto);
        if (!TextUtils.isEmpty(sRCornea)) {
            dto.setRCornea(sRCornea);
        }
        if (!TextUtils.isEmpty(sLCornea)) {
            dto.setLCornea(sLCornea);
        }
        if (!TextUtils.isEmpty(sRConjunctiva)) {
            dto.setRConjunctiva(sRConjunctiva);
        }
        if (!TextUtils.isEmpty(sLConjunctiva)) {
            dto.setLConjunctiva(sLConjunctiva);
        }
        if (!TextUtils.isEmpty(sRLens)) {
            dto.setRLens(sRLens);
        }
        if (!TextUtils.isEmpty(sLLens)) {
            dto.setLLens(sLLens);
        }
        // The text shown in the view, together with that eye's option list, is passed to
        // getKeySingleChoose, and its result is stored in the dto.
        if (!TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim())) {
            dto.setRTearsQualityData(getKeySingleChoose(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim())) {
            dto.setLTearsQualityData(getKeySingleChoose(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_RTrichiasis.getText().toString().trim())) {
            dto.setRTrichiasis(getKeySingleChoose(mRSlitLampTrichiasisEnumBeansList, tv_RTrichiasis.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LTrichiasis.getText().toString().trim())) {
            dto.setLTrichiasis(getKeySingleChoose(mLSlitLampTrichiasisEnumBeansList, tv_LTrichiasis.getText().toString().trim()));
        }
        // The finished dto is handed to the base class's update call.
        deviceExamDataUpdate(dto);
    }

    @Override
    protected boolean isDataEmpty() {
        // Returns true only when nothing at all was entered: no checklist row is selected in
        // either eye, and all ten text fields are blank after trimming. It checks the selected
        // flag, not the key.
        String sRCornea = edit_input_RCornea.getText().toString().trim();
        String sLCornea = edit_input_LCornea.getText().toString().trim();
        String sRConjunctiva = edit_input_RConjunctiva.getText().toString().trim();
        String sLConjunctiva = edit_input_LConjunctiva.getText().toString().trim();
        String sRLens = edit_input_RLens.getText().toString().trim();
        String sLLens = edit_input_LLens.getText().toString().trim();
        boolean isRAnteriorExamSelected = false;
        boolean isLAnteriorExamSelected = false;
        // The loop stops at the first selected row, since one is enough to count as entered data.
        for (int i = 0; i < mRAnteriorExamBeans.size(); i++) {
            if (mRAnteriorExamBeans.get(i).isSelected()) {
                isRAnteriorExamSelected = true;
                break;
            }
        }
        for (int i = 0; i < mLAnteriorExamBeans.size(); i++) {
            if (mLAnteriorExamBeans.get(i).isSelected()) {
                isLAnteriorExamSelected = true;
                break;
            }
        }
        return !isRAnteriorExamSelected && !isLAnteriorExamSelected &&
                TextUtils.isEmpty(sRCornea) &&
                TextUtils.isEmpty(sLCornea) &&
                TextUtils.isEmpty(sRConjunctiva) &&
                TextUtils.isEmpty(sLConjunctiva) &&
                TextUtils.isEmpty(sRLens) &&
                TextUtils.isEmpty(sLLens) &&
                TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RTrichiasis.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LTrichiasis.getText().toString().trim());
    }

    /**
     * Copies each checklist row's key into the numbered dto field for that row. For example, if
     * the right-eye row 2 is selected, its key "1" goes to setRAnteriorExam3, and the other seven
     * right-eye fields get "0".
     */
    private void saveAnteriorExam(DeviceSlitLampSimpleUpdateDto dto) {
        Map<Integer, String> RAnteriorExamMap = new HashMap<>();
        Map<Integer, String> LAnteriorExamMap = new HashMap<>();
        RAnteriorExamMap.clear();
        LAnteriorExamMap.clear();
        // Map from row index to that row's key. Indices 0 to 7 match the eight rows.
        for (int i = 0; i < mRAnteriorExamBeans.size(); i++) {
            RAnteriorExamMap.put(i, mRAnteriorExamBeans.get(i).getKey());
        }
        for (int i = 0; i < mLAnteriorExamBeans.size(); i++) {
            LAnteriorExamMap.put(i, mLAnteriorExamBeans.get(i).getKey());
        }
        Set<Map.Entry<Integer, String>> REntries = RAnteriorExamMap.entrySet();
        for (Iterator<Map.Entry<Integer, String>> it = REntries.iterator(); it.hasNext(); ) {
            Map.Entry<Integer, String> entry = it.next();
            String value = entry.getValue();
            // Each index has its own setter, so the HashMap's iteration order does not change the
            // result. An index outside 0 to 7 matches no case and is ignored.
            switch (entry.getKey()) {
                case 0:
                    dto.setRAnteriorExam1(value);
                    break;
                case 1:
                    dto.setRAnteriorExam2(value);
                    break;
                case 2:
                    dto.setRAnteriorExam3(value);
                    break;
                case 3:
                    dto.setRAnteriorExam4(value);
                    break;
                case 4:
                    dto.setRAnteriorExam5(value);
                    break;
                case 5:
                    dto.setRAnteriorExam6(value);
                    break;
                case 6:
                    dto.setRAnteriorExam7(value);
                    break;
                case 7:
                    dto.setRAnteriorExam8(value);
                    break;

            }
        }
        // The left eye is handled the same way, into the LAnteriorExam fields.
        Set<Map.Entry<Integer, String>> entries = LAnteriorExamMap.entrySet();
        for (Iterator<Map.Entry<Integer, String>> it = entries.iterator(); it.hasNext(); ) {
            Map.Entry<Integer, String> entry = it.next();
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    dto.setLAnteriorExam1(value);
                    break;
                case 1:
                    dto.setLAnteriorExam2(value);
                    break;
                case 2:
                    dto.setLAnteriorExam3(value);
                    break;
                case 3:
                    dto.setLAnteriorExam4(value);
                    break;
                case 4:
                    dto.setLAnteriorExam5(value);
                    break;
                case 5:
                    dto.setLAnteriorExam6(value);
                    break;
                case 6:
                    dto.setLAnteriorExam7(value);
                    break;
                case 7:
                    dto.setLAnteriorExam8(value);
                    break;
            }
        }
    }

    /**
     * Fills four option lists, one per eye for each of the two fields, from two enum type names.
     * Each list is cleared first, so a repeat call replaces its contents instead of appending.
     */
    private void getDataList() {
        getRTearsQualityDataTypeList();
        getLTearsQualityDataTypeList();
        getRSlitLampTrichiasisEnumBeansList();
        getLSlitLampTrichiasisEnumBeansList();
    }

    private void getRTearsQualityDataTypeList() {
        mRSlitLampTearsQualityDataEnumBeansList.clear();
        mRSlitLampTearsQualityDataEnumBeansList.addAll(getTearsQualityDataTypeList());
    }

    private void getLTearsQualityDataTypeList() {
        mLSlitLampTearsQualityDataEnumBeansList.clear();
        mLSlitLampTearsQualityDataEnumBeansList.addAll(getTearsQualityDataTypeList());
    }

    /**
     * Copies the result of getEnumBeans for this type into a new list, so each eye's list is a
     * separate instance.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityDataTypeList() {
        List<GetEnumResponse.ResultBean.EnumBean> mList = new ArrayList<>();
        mList.addAll(getEnumBeans("SlitLampSimpleTearsDataType"));
        return mList;
    }

    private List<GetEnumResponse.ResultBean.EnumBean> getSlitLampTrichiasisEnumBeansList() {
        List<GetEnumResponse.ResultBean.EnumBean> mList = new ArrayList<>();
        mList.addAll(getEnumBeans("SlitLampSimpleTrichiasisType"));
        return mList;
    }

    private void getRSlitLampTrichiasisEnumBeansList() {
        mRSlitLampTrichiasisEnumBeansList.clear();
        mRSlitLampTrichiasisEnumBeansList.addAll(getSlitLampTrichiasisEnumBeansList());
    }

    private void getLSlitLampTrichiasisEnumBeansList() {
        mLSlitLampTrichiasisEnumBeansList.clear();
        mLSlitLampTrichiasisEnumBeansList.addAll(getSlitLampTrichiasisEnumBeansList());
    }

    /**
     * Reports whether the text has somewhere to scroll, going by its scroll position. scrollRange
     * is the height of the laid-out text, scrollExtent is the visible height inside the padding,
     * and their difference is how far the text can scroll.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // A difference of zero means the text exactly fills the visible area, so there is nothing
        // to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // For example, with 300 px of text and 200 visible, the difference is 100. At scrollY 0, 0
        // < 99 gives true; at scrollY 99, 99 > 0 gives true. With shorter text, such as a
        // difference of -50 at scrollY 0, both tests fail and the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the six text fields are handled. A field that can scroll keeps the gesture from the
        // scrolling ancestors, so its own text moves instead of the page.
        switch (v.getId()) {
            case R.id.edit_input_RCornea:
                if (canVerticalScroll(edit_input_RCornea)) {
                    // This asks the parent chain not to intercept the current touch sequence,
                    // which stops the outer scroll view from taking the drag.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // On ACTION_UP the request is released, so the parent can intercept again from
                    // the next gesture.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the text field still handle the touch itself, for focus and
                // cursor. The other cases break to the same return false at the end.
                return false;
            case R.id.edit_input_LCornea:
                if (canVerticalScroll(edit_input_LCornea)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.edit_input_RConjunctiva:
                if (canVerticalScroll(edit_input_RConjunctiva)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.edit_input_LConjunctiva:
                if (canVerticalScroll(edit_input_LConjunctiva)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.edit_input_RLens:
                if (canVerticalScroll(edit_input_RLens)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.edit_input_LLens:
                if (canVerticalScroll(edit_input_LLens)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected int getUploadCount() {
        // If the stored read throws, the exception is printed and the uploadCount value already
        // held is returned.
        try {
            uploadCount = pare.readSlitLampSimpleupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Stores the current uploadCount; a failure is only printed.
            pare.writeSlitLampSimpleupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored device name unless it equals the empty string, in which case the
        // built-in default title is used.
        return !"".equals(pare.readSlitLampSimpleName()) ? pare.readSlitLampSimpleName() : "眼前节（基础检查）";
    }

    @Override
    protected String getCurrentTopic() {
        // The topic tied to this device's exam results.
        return Topic.Device_SlitLampSimple_ExamResult;
    }

    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> mBeans, TextView tv) {
        // With no target view there is nothing to show a choice in, so no dialog opens.
        if (tv == null) {
            return;
        }
        // Before the dialog opens, setSingleChoose is given the option list and the text currently
        // shown.
        setSingleChoose(mBeans, tv.getText().toString().trim());
        new SingleCommonEnumsBottomSheetDialog(DeviceSlitLampSimpleInputActivity.this).
                isCancelable(true).
                items(mBeans, new OnSingleCallbackConfirmListener() {
                    @Override
                    public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position) {
                        // Writes the chosen row's value into the view. saveData later reads this
                        // text to build the dto.
                        tv.setText(mBeans.get(position).getValue());
                    }
                }, new OnSingleCallbackClearListener() {
                    @Override
                    public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                        // Clearing empties the view, which saveData and isDataEmpty treat as no
                        // choice made.
                        tv.setText("");
                    }
                }).show();
    }
}
