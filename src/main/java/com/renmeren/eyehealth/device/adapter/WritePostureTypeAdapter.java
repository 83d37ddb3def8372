/*
 * Binds each enum entry from a GetEnumResponse result into a list row, showing its value as text
 * and copying its selected flag onto the row view.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class WritePostureTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    public WritePostureTypeAdapter() {
        super(R.layout.item_slimp_eyelid_layout);
    }


    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.slimp_eyelid_tv, item.getValue());
        // Row highlighting comes only from the bean, so a selection change must update the item
        // and then rebind it.
        helper.itemView.setSelected(item.isSelected());
    }
}
