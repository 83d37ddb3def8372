/*
 * Shows one organization unit per row by writing its display name into the row text. A missing or
 * empty name is shown as blank.
 */
package com.renmeren.eyehealth.device.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.net.bean.GetOrganizationUnitsByOrganizationUnitCodeResponse;

public class OrganizationResultListAdapter extends BaseQuickAdapter<GetOrganizationUnitsByOrganizationUnitCodeResponse,BaseViewHolder> {


    public OrganizationResultListAdapter() {
        super(R.layout.item_organization_result_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetOrganizationUnitsByOrganizationUnitCodeResponse item) {

        // TextUtils.isEmpty is true for both null and "", so either case writes an empty string.
        helper.setText(R.id.tv_organization, TextUtils.isEmpty(item.getDisplayName())?"":item.getDisplayName());
    }
}
