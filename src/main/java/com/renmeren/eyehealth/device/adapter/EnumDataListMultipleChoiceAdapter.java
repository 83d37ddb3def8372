/*
 * Shows enum entries with a multiple-choice row layout. Each row displays the entry's value and
 * marks itself selected from the entry's own flag.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class EnumDataListMultipleChoiceAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {
    public EnumDataListMultipleChoiceAdapter() {
        super(R.layout.item_enum_data_multiple_choice_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.slimp_eyelid_tv, item.getValue());
        // The adapter tracks no selection of its own, so the entries' flags alone decide which
        // rows look chosen.
        helper.itemView.setSelected(item.isSelected());
    }
}
