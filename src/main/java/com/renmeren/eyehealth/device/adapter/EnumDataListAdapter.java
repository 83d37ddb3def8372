/*
 * Shows enum entries as single rows of value text, with each row's selected state copied from its
 * entry's flag.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class EnumDataListAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {
    public EnumDataListAdapter() {
        super(R.layout.item_enum_data_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.slimp_eyelid_tv, item.getValue());
        // Each row reflects only its own entry, so any number of rows can appear selected at once.
        helper.itemView.setSelected(item.isSelected());
    }
}
