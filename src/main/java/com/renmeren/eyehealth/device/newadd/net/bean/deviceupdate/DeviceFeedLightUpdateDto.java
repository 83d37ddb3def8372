/*
 * Stores two boxed durations, FeedDurationR and FeedDurationL, each read and written through a
 * plain getter and setter.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceFeedLightUpdateDto extends DeviceUpdateBase {

    /**
     * Both are Integer, so either may be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer FeedDurationR;
    private Integer FeedDurationL;

    public Integer getFeedDurationR() {
        return FeedDurationR;
    }

    public void setFeedDurationR(Integer feedDurationR) {
        FeedDurationR = feedDurationR;
    }

    public Integer getFeedDurationL() {
        return FeedDurationL;
    }

    public void setFeedDurationL(Integer feedDurationL) {
        FeedDurationL = feedDurationL;
    }
}
