package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Asks for temporary OSS credentials and an object name for one file.
 */
public class StsUploadResponseRequest {

    /**
     * 本地文件路径
     */
    private String fileName;
    /**
     * 文件类型，图片为 1
     */
    private int fileType;

    /**
     * Logs both fields in full. This request holds no password or token.
     */
    @Override
    public String toString() {
        return "StsUploadResponseRequest{" +
                "fileName='" + fileName + '\'' +
                ", fileType=" + fileType +
                '}';
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
