/*
 * Lists enum entries for colour sense types. Each row shows the entry's value text, and the row's
 * selected state follows the entry's selected flag.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class ColorSenseTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {
    public ColorSenseTypeAdapter() {
        super(R.layout.item_colorsense_type_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.colorsense_type_tv, item.getValue());
        // This also runs when the flag is false, so a recycled row drops the selection of its
        // previous item.
        helper.itemView.setSelected(item.isSelected());
    }
}
