/*
 * Shows enum option values in the vision input content list.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class VisionInputContentAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    public VisionInputContentAdapter() {
        super(R.layout.item_vision_input_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        // The clear entry (清空) is shown as blank text; every other value is shown as it is.
        helper.setText(R.id.tv_sightod_pass, "清空".equals(item.getValue()) ? "" : item.getValue());
    }

}
