package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Newest app release: vision is the major version compared with the installed 4, build the
 * build number within it, downLoadUrl the full address of the apk.
 */
public class GetCurrentAppVisionResponse {

    /**
     * vision : 4
     * build : 0
     * downLoadUrl : string
     */

    private int vision;
    /**
     * An int, so a missing build reads as 0.
     */
    private int build;
    private String downLoadUrl;

    @Override
    public String toString() {
        return "GetCurrentAppVisionResponse{" +
                "vision=" + vision +
                ", build=" + build +
                ", downLoadUrl='" + downLoadUrl + '\'' +
                '}';
    }

    /**
     * A missing vision reads as 0, below the installed 4.
     */
    public int getVision() {
        return vision;
    }

    public void setVision(int vision) {
        this.vision = vision;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    /**
     * A full address. DownloadUtil.download accepts a full address as well as a path on the
     * download host.
     */
    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
}
