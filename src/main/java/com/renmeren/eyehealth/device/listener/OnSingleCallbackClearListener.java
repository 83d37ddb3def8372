package com.renmeren.eyehealth.device.listener;

import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

/**
 * The clear button of a single-choice bottom sheet was pressed; the dialog has cleared its
 * selection.
 */
public interface OnSingleCallbackClearListener {
    /**
     * The dialog is passed so one listener can serve several sheets.
     */
    void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog);
}
