package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Answer of api/ExamApp/UpdateUserPassword: successed false comes with the reason in msg.
 */
public class UpdateUserPasswordResponse extends SuccessedResponse {
}
