package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Upload of one exam's data: topic names the exam (see Topic), message is the JSON of its
 * DeviceUpdateBase DTO.
 */
public class DeviceExamDataUpdateRequest {

    /**
     * The field names are the JSON keys sent.
     */
    private String topic;
    private String message;

    @Override
    public String toString() {
        return "DeviceExamDataUpdateRequest{" +
                "topic='" + topic + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Message is JSON carried as a string, so serializing this request escapes its quotes inside
     * the outer body.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
