/*
 * Lists enum options for a bottom dialog, showing each value and marking the row view selected
 * when the option's flag is set.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

import java.util.List;

public class SingleInputBottomDialogTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    /**
     * The initial options are passed to BaseQuickAdapter together with the row layout.
     */
    public SingleInputBottomDialogTypeAdapter(List<GetEnumResponse.ResultBean.EnumBean> data) {
        super(R.layout.item_slitamp_type_bottom_dialog_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.slitamp_type_tv, item.getValue());
        helper.itemView.setSelected(item.isSelected());
    }

}
