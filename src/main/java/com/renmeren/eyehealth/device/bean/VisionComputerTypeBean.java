/*
 * Describes one selectable vision examination option. The name, examination type, current topic
 * and mirror-type visibility are fixed at construction, while usable and selected can change
 * afterwards.
 */
package com.renmeren.eyehealth.device.bean;

public class VisionComputerTypeBean {
    private final String name;
    private final String examinationType;
    private final String currentTopic;
    private final boolean isMirrorTypeVisible;
    /**
     * Both flags start false, so a new option is neither usable nor selected until it is set.
     */
    private boolean usable;
    private boolean isSelected;

    /**
     * Arguments are stored as given, and null is accepted.
     */
    public VisionComputerTypeBean(String name, String examinationType, String currentTopic, boolean isMirrorTypeVisible) {
        this.name = name;
        this.examinationType = examinationType;
        this.currentTopic = currentTopic;
        this.isMirrorTypeVisible = isMirrorTypeVisible;
    }

    public String getName() {
        return name;
    }

    public String getExaminationType() {
        return examinationType;
    }

    public String getCurrentTopic() {
        return currentTopic;
    }

    public boolean isMirrorTypeVisible() {
        return isMirrorTypeVisible;
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
