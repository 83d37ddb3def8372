package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * One picture book of the stereopsis test (婴幼儿、学龄前…): its type number, its name and
 * whether it is the chosen one.
 */
public class ChoosePictureBean {

    private int type;
    private String picture;
    /**
     * Not set by the constructor, so every book starts unchosen; only setSelected changes it.
     */
    private boolean selected;

    public ChoosePictureBean(int type, String picture) {
        this.type = type;
        this.picture = picture;
    }

    public int getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
