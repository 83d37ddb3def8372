package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Answer of api/ExamApp/Logout.
 */
public class LogoutResponse extends SuccessedResponse {
}
