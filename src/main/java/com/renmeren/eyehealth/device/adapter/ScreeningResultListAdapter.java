/*
 * Binds organization screening units into rows of item_organization_result_layout, showing each
 * unit's display name.
 */
package com.renmeren.eyehealth.device.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetScreeningUnitsByOrganizationUnitCodeResponse;

public class ScreeningResultListAdapter extends BaseQuickAdapter<GetScreeningUnitsByOrganizationUnitCodeResponse, BaseViewHolder> {

    public ScreeningResultListAdapter() {
        super(R.layout.item_organization_result_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetScreeningUnitsByOrganizationUnitCodeResponse item) {
        // A null or empty display name is written as "", so a recycled row never keeps the
        // previous unit's name.
        helper.setText(R.id.tv_organization, TextUtils.isEmpty(item.getDisplayName()) ? "" : item.getDisplayName());
    }
}
