/*
 * Binds enum options into rows; each row shows the option's value and mirrors its selected flag on
 * the row view.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class SensitivityAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    public SensitivityAdapter() {
        super(R.layout.item_sensitivity_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.sensitivity_tv, item.getValue());
        // The flag is read only at bind time, so a changed flag shows only after that row is
        // refreshed.
        helper.itemView.setSelected(item.isSelected());
    }

}
