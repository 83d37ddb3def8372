/*
 * Shows vision computer types as buttons whose look depends on whether each type is usable and
 * whether it is selected.
 */
package com.renmeren.eyehealth.device.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;

import java.util.List;

public class VisionComputerTypeBeanAdapter extends BaseQuickAdapter<VisionComputerTypeBean, BaseViewHolder> {

    public VisionComputerTypeBeanAdapter(List<VisionComputerTypeBean> list) {
        super(R.layout.item_vision_type_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisionComputerTypeBean item) {
        helper.setText(R.id.item_vision_btn, item.getName());
        helper.getView(R.id.item_vision_btn).setSelected(item.isSelected());
        // Registers the button as a child click target, so taps reach the adapter's item-child
        // click listener, not the row click listener.
        helper.addOnClickListener(R.id.item_vision_btn);
        setBackgroundAndTextColor(helper, item);
    }

    /**
     * A usable item first gets the plain style and is restyled if it is selected. An unusable item
     * always gets the dimmed style, whatever its selected flag. Background and text color are set
     * on every bind, so a recycled button loses its old styling.
     */
    private void setBackgroundAndTextColor(BaseViewHolder helper, VisionComputerTypeBean item) {
        if (item.isUsable()) {
            helper.setBackgroundRes(R.id.item_vision_btn, R.drawable.bg_trans_4radius_1_stroke_818999);
            helper.setTextColor(R.id.item_vision_btn, Color.parseColor("#D3D4D8"));
            if (item.isSelected()) {
                helper.setBackgroundRes(R.id.item_vision_btn, R.drawable.bg_trans_4radius_1_stroke_009999);
                helper.setTextColor(R.id.item_vision_btn, Color.parseColor("#009999"));
            }
        } else {
            helper.setBackgroundRes(R.id.item_vision_btn, R.drawable.bg_trans_4radius_1_stroke_3a4559);
            helper.setTextColor(R.id.item_vision_btn, Color.parseColor("#626A7A"));
        }
    }
}
