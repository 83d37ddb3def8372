package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Answer of api/ExamApp/RefreshToken. Nothing calls that endpoint or reads this answer.
 */
public class RefreshTokenResponse {
}
