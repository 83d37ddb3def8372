/*
 * Binds enum options into rows that show the option value, with a check image visible only on
 * selected options.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class StrabismusTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    public StrabismusTypeAdapter() {
        super(R.layout.item_rectify_type_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.tv_visioninput_dialog_refy1, item.getValue());
        // Visibility follows isSelected on every bind, so a recycled row never keeps another
        // option's check mark.
        helper.setVisible(R.id.choose_visioninput_imageView, item.isSelected());
    }

}
