/*
 * Shows patient search results, one row per ItemsBean, with the patient's name, birth date, gender
 * and card id.
 */
package com.renmeren.eyehealth.device.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPagedPatientsTenancyInputResponse;
import com.renmeren.eyehealth.device.utils.DateUtil;

public class SearchPatientInfoAdapter extends BaseQuickAdapter<GetPagedPatientsTenancyInputResponse.ItemsBean, BaseViewHolder> {

    public SearchPatientInfoAdapter() {
        super(R.layout.item_search_patient_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPagedPatientsTenancyInputResponse.ItemsBean item) {
        helper.setText(R.id.patientName_tv, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // The birth date string goes through DateUtil.parseTimeToCurrentTimeZone for display. A
        // null or empty date shows blank and is never passed to it.
        helper.setText(R.id.patient_birth_tv, TextUtils.isEmpty(item.getBirthdate()) ? "" : DateUtil.parseTimeToCurrentTimeZone(item.getBirthdate()));
        helper.setText(R.id.patient_sex_tv, getGender(item.getGender()));
        helper.setText(R.id.patient_card_tv, !TextUtils.isEmpty(item.getShowCardId()) ? item.getShowCardId() : "");
    }

    /**
     * Maps the numeric gender code to a label: 1 gives the male label and 2 the female label. Null
     * or any other value gives "".
     */
    private String getGender(Integer gender) {
        String genderStr = "";
        if (gender != null) {
           if (gender == 1) {
               genderStr = "男";
           } else if (gender == 2) {
               genderStr = "女";
           }
        }
        return genderStr;
    }
}
