/*
 * Carries one nested suggestion holding the submitter's name and feedback text; toString nests the
 * bean's own toString, so a logged request shows both values.
 */
package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Feedback (意见反馈): fetched from GetForEdit, filled in and sent back to CreateOrUpdate as it
 * came.
 */
public class UpdateSuggestionRequest {

    /**
     * suggestion : {"submitterName":"string","submitterText":"string"}
     */

    private SuggestionBean suggestion;

    /**
     * Prints "suggestion=null" when no bean has been set.
     */
    @Override
    public String toString() {
        return "UpdateSuggestionRequest{" +
                "suggestion=" + suggestion +
                '}';
    }

    public SuggestionBean getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(SuggestionBean suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Only setters are shown, so these values are filled in here and read only through toString or
     * reflection.
     */
    public static class SuggestionBean {
        /**
         * 反馈人姓名
         */
        private String submitterName;
        /**
         * 反馈内容
         */
        private String submitterText;

        /**
         * Logs the feedback text itself as well as the submitter's name.
         */
        @Override
        public String toString() {
            return "SuggestionBean{" +
                    "submitterName='" + submitterName + '\'' +
                    ", submitterText='" + submitterText + '\'' +
                    '}';
        }

        public void setSubmitterName(String submitterName) {
            this.submitterName = submitterName;
        }

        public void setSubmitterText(String submitterText) {
            this.submitterText = submitterText;
        }
    }
}
