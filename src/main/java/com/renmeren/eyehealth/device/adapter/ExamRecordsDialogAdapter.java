/*
 * Lists exam records in a dialog row layout, showing each record's type name. A marker image is
 * selected when the record's selected flag is set.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamRecordsResponse;

public class ExamRecordsDialogAdapter extends BaseQuickAdapter<GetExamRecordsResponse, BaseViewHolder> {
    public ExamRecordsDialogAdapter() {
        super(R.layout.item_slitamp_type_bottom_dialog_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetExamRecordsResponse item) {
        helper.setText(R.id.slitamp_type_tv, item.getExamRecordTypeName());
        // Only the image's selected state changes here, not the row's. Because it is set on every
        // bind, recycled rows never keep a stale marker.
        helper.getView(R.id.slitamp_type_imageView).setSelected(item.isSelected());
    }
}
