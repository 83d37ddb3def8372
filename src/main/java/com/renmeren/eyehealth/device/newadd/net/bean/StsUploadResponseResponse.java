package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Temporary (STS) OSS credentials, the endpoint and bucket to upload to, and the object name
 * the file must be stored under.
 */
public class StsUploadResponseResponse {

    /**
     * accessKeyId : string
     * accessKeySecret : string
     * securityToken : string
     * endPoint : string
     * bucket : string
     * ossFileFullName : string
     */

    private String accessKeyId;
    /**
     * accessKeySecret and securityToken are credentials. This class has no toString, so nothing
     * here prints them.
     */
    private String accessKeySecret;
    /**
     * The STS token only works together with accessKeyId and accessKeySecret from the same answer.
     * Temporary credentials are used as a set.
     */
    private String securityToken;
    private String endPoint;
    /**
     * The upload goes to this bucket at endPoint, under ossFileFullName. The server chooses the
     * object name, not the local fileName.
     */
    private String bucket;
    /**
     * 上传后的对象名
     */
    private String ossFileFullName;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getOssFileFullName() {
        return ossFileFullName;
    }

    public void setOssFileFullName(String ossFileFullName) {
        this.ossFileFullName = ossFileFullName;
    }
}
