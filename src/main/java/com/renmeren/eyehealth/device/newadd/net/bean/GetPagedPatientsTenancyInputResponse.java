/*
 * Holds one page of the patient search. Each item carries a name, a gender code, the birthdate as
 * text, a masked card number and a screening id. The class has no total or page index, so whoever
 * pages through the results must track its own position.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

import java.util.List;

/**
 * One page of the patient search.
 */
public class GetPagedPatientsTenancyInputResponse {

    /**
     * items : [{"name":"string","gender":0,"birthdate":"string","showCardId":"string","screeningId":"string"}]
     */

    private List<ItemsBean> items;

    /**
     * Null when the items key is absent, while an empty JSON array gives an empty list; check both
     * before reading an item.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String name;
        /**
         * 0 未知，1 男，2 女
         */
        private Integer gender;
        /**
         * Kept as the text the server sends; nothing here parses or validates it as a date.
         */
        private String birthdate;
        /**
         * 显示用（部分隐藏）的证件号
         */
        private String showCardId;
        /**
         * 该患者本次筛查的id，用来查检查记录
         */
        private String screeningId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Integer rather than int, so a missing gender stays null and is told apart from 0
         * (unknown). Assigning it to an int while it is null throws NullPointerException.
         */
        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public String getShowCardId() {
            return showCardId;
        }

        public void setShowCardId(String showCardId) {
            this.showCardId = showCardId;
        }

        public String getScreeningId() {
            return screeningId;
        }

        public void setScreeningId(String screeningId) {
            this.screeningId = screeningId;
        }
    }
}
