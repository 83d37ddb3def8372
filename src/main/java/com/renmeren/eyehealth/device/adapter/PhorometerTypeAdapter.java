/*
 * Binds each enum entry to a row with its value as the label. Selection is shown by the row's
 * selected state rather than by a separate indicator view.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

/**
 * 视光仪验配仪验配Adapter
 */
public class PhorometerTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {
    public PhorometerTypeAdapter() {
        super(R.layout.item_phorometer_type_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.phorometer_type_tv, item.getValue());
        // Marking the whole item view as selected lets any state-dependent drawables or colors in
        // the row layout show the choice.
        helper.itemView.setSelected(item.isSelected());
    }
}
