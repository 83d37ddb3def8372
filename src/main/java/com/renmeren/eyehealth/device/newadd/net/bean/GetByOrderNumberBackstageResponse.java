package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * Order looked up by its number (GetByOrderNumberBackstage). Nothing reads its fields.
 */
public class GetByOrderNumberBackstageResponse {
}
