/*
 * Holds the answer of the stored-data check: the inherited success fields plus a list of check
 * items. Each item pairs an examination type string with a status code. Gson fills the fields by
 * name, and checkItems stays null when the answer has no such key.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

import java.util.List;

/**
 * Answer of customer/BackStageUpload/DeviceExamDataCheck: the order's check items with their
 * status (2 = already examined).
 */
public class DeviceExamDataCheckInputResponse extends SuccessedResponse {

    /**
     * Null when the key is absent and an empty list for an empty JSON array, so callers must check
     * for null before looping.
     */
    private List<CheckItemsBean> checkItems;

    public List<CheckItemsBean> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<CheckItemsBean> checkItems) {
        this.checkItems = checkItems;
    }

    public static class CheckItemsBean {
        /**
         * 检查项状态，2 表示已检查
         */
        private int checkItemStatus;
        /**
         * 检查类型，与 Consts.DeviceNo_* 相同的字符串
         */
        private String examinationType;

        /**
         * The status is a primitive int, so an item without a status reads as 0 and never counts
         * as examined (2).
         */
        public int getCheckItemStatus() {
            return checkItemStatus;
        }

        public void setCheckItemStatus(int checkItemStatus) {
            this.checkItemStatus = checkItemStatus;
        }

        public String getExaminationType() {
            return examinationType;
        }

        public void setExaminationType(String examinationType) {
            this.examinationType = examinationType;
        }
    }
}
