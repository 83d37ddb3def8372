/*
 * Lists enum entries for feeding-apparatus choices. Each row shows the entry's value, and the
 * row's selected state follows the entry's flag.
 */
package com.renmeren.eyehealth.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

public class FeedingApparatusAdapter extends BaseQuickAdapter<GetEnumResponse.ResultBean.EnumBean, BaseViewHolder> {
    public FeedingApparatusAdapter() {
        super(R.layout.item_feeding_apparatus_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEnumResponse.ResultBean.EnumBean item) {
        helper.setText(R.id.right_already_feed_text_view, item.getValue());
        // This is applied on every bind, so a recycled row always matches the entry it is
        // currently showing.
        helper.itemView.setSelected(item.isSelected());
    }
}
