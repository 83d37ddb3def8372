package com.renmeren.eyehealth.device.listener;

import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

/**
 * An item of a single-choice bottom sheet was chosen; position is its index in the list.
 */
public interface OnSingleCallbackConfirmListener {
    /**
     * The dialog is passed so one listener can tell several sheets apart.
     */
    void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position);
}
