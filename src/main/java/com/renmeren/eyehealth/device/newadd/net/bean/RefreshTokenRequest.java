package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Body of api/ExamApp/RefreshToken. Nothing calls that endpoint or fills this body.
 */
public class RefreshTokenRequest {
}
