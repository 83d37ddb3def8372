/*
 * Shows each enum option's value on a button, one option per list item.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class VisionInputAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    public VisionInputAdapter() {
        super(R.layout.item_vision_input);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.btn_visioninput_b1, item.getValue());
        //是否清空按钮
        if ("清空".equals(item.getValue())) {
            // The entry whose value equals the clear text (清空) gets its own background, and every
            // other value gets the shared one. Both cases set a background, so recycled buttons
            // are always restyled.
            helper.setBackgroundRes(R.id.btn_visioninput_b1, R.drawable.bg_009999_4radius);
        } else {
            helper.setBackgroundRes(R.id.btn_visioninput_b1, R.drawable.bg_475266_4radius);
        }
    }

}
