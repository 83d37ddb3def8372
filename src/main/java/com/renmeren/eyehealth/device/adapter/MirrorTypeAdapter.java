/*
 * Binds each enum entry to a row, showing its value text and showing the check mark only for
 * entries whose selected flag is set. Selection state lives in the items, so after changing it
 * callers must refresh the adapter.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

/**
 * 镜子类型Adapter
 */
public class MirrorTypeAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {

    public MirrorTypeAdapter() {
        super(R.layout.item_mirror_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.tv_visioninput_dialog_mirror1,item.getValue());
        helper.setVisible(R.id.choose_visioninput_mirror_imageView,item.isSelected());
    }
}
