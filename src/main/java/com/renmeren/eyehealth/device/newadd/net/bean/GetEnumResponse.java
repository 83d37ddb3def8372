package com.renmeren.eyehealth.device.newadd.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * api/Common/GetEnum answers a list of ResultBean: one per enum type, each with its key/value
 * pairs. The lists are kept by EnumListDataSave and feed the choice lists of the exam screens.
 */
public class GetEnumResponse {

    /**
     * GetEnumResponse itself has no fields. The answer is a JSON array, so this class is the
     * element type to parse a list of.
     */
    public static class ResultBean {
        /**
         * enmuType : string
         * enum : [{"key":"string","value":"string"}]
         */

        /**
         * 枚举类型名，拼写与服务器一致（enmu）
         */
        private String enmuType;
        /**
         * "enum" is a Java keyword, hence the field name.
         */
        @SerializedName("enum")
        private List<EnumBean> enumX;

        /**
         * The misspelled key name must stay as the server sends it, or Gson leaves this field
         * null.
         */
        public String getEnmuType() {
            return enmuType;
        }

        public void setEnmuType(String enmuType) {
            this.enmuType = enmuType;
        }

        /**
         * Null when the type arrives without an enum array.
         */
        public List<EnumBean> getEnumX() {
            return enumX;
        }

        public void setEnumX(List<EnumBean> enumX) {
            this.enumX = enumX;
        }

        public static class EnumBean {
            /**
             * key : 上传给服务器的值
             * value : 显示的文字
             */
            private String key;
            private String value;
            /**
             * Local choice state of the lists only.
             */
            private boolean selected;

            /**
             * Used when Gson builds an entry from JSON, so field defaults apply.
             */
            public EnumBean() {
            }

            /**
             * For entries made in code; selected starts false.
             */
            public EnumBean(String key, String value) {
                this.key = key;
                this.value = value;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Selected never comes from the JSON, so parsed entries start unselected. Gson writes
             * it out if an entry is ever serialized.
             */
            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
