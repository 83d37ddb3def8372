/*
 * Binds each ChoosePictureBean to one row of a BaseQuickAdapter list. The row shows the bean's
 * picture text and a marker image whose visibility follows the bean's selected flag.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.ChoosePictureBean;

public class ChoosePictureAdapter extends BaseQuickAdapter<ChoosePictureBean, BaseViewHolder> {
    public ChoosePictureAdapter() {
        super(R.layout.item_choose_picture_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoosePictureBean item) {
        helper.setText(R.id.tv_choose_picture_item, item.getPicture());
        // The marker is set again on every bind, so a recycled row never keeps the marker state of
        // the item it showed before.
        helper.setVisible(R.id.choose_picture_imageView, item.isSelected());
    }
}
