/*
 * Renders each VisionComputerTypeBean as a button whose text, selected state, background and text
 * colour follow the bean's usable and selected flags. Taps on the button go to the adapter's
 * child-click listener.
 */
package com.renmeren.eyehealth.device.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;

import java.util.List;

/**
 * 电脑验光对应的数据适配器
 */

public class IOLMasterComputerTypeBeanAdapter extends BaseQuickAdapter<VisionComputerTypeBean, BaseViewHolder> {
    public IOLMasterComputerTypeBeanAdapter(List<VisionComputerTypeBean> list) {
        super(R.layout.item_iol_computer_type_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisionComputerTypeBean item) {
        helper.setText(R.id.item_vision_btn, item.getName());
        helper.getView(R.id.item_vision_btn).setSelected(item.isSelected());
        // Registers the button as a child view, so taps reach BaseQuickAdapter's item-child click
        // listener rather than its item click listener.
        helper.addOnClickListener(R.id.item_vision_btn);
        setBackgroundAndTextColor(helper, item);
    }

    /**
     * Usable items get the 818999 stroke with D3D4D8 text, which is replaced by the 009999 stroke
     * and text colour when the item is also selected. Unusable items get the 3a4559 style whatever
     * their selected flag: usable false and selected true still shows 626A7A text. Every branch
     * sets both the background and the text colour, so a recycled button never keeps an earlier
     * item's style.
     */
    private void setBackgroundAndTextColor(BaseViewHolder helper, VisionComputerTypeBean item) {
        if (item.isUsable()) {
            helper.setBackgroundRes(R.id.item_vision_btn, R.drawable.bg_252c3d_4radius_1_stroke_818999);
            helper.setTextColor(R.id.item_vision_btn, Color.parseColor("#D3D4D8"));
            if (item.isSelected()) {
                helper.setBackgroundRes(R.id.item_vision_btn, R.drawable.bg_252c3d_4radius_1_stroke_009999);
                helper.setTextColor(R.id.item_vision_btn, Color.parseColor("#009999"));
            }
        } else {
            helper.setBackgroundRes(R.id.item_vision_btn, R.drawable.bg_252c3d_4radius_1_stroke_3a4559);
            helper.setTextColor(R.id.item_vision_btn, Color.parseColor("#626A7A"));
        }
    }

}
