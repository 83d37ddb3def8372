package com.renmeren.eyehealth.device.newadd.net.bean;

/**
 * One check item of an order (GetCheckItemByOrderNumberBackstage). Nothing reads its fields.
 */
public class CheckItem {
}
