package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Answer of an exam data upload.
 */
public class DeviceExamDataUpdateResponse extends SuccessedResponse {
}
