/*
 * Lists enum entries for the domain-eye type. Each row shows the entry's value, and the whole row
 * takes on the entry's selected flag.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class DomaineyeTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {
    public DomaineyeTypeAdapter() {
        super(R.layout.item_domaineye_type_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.domaineye_type_tv, item.getValue());
        // This is set on every bind, including false, so recycled rows do not carry an old
        // selection.
        helper.itemView.setSelected(item.isSelected());
    }
}
