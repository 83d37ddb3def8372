/*
 * Source-retained annotation holding gender codes 1 and 2 with their Chinese display labels.
 */
package com.renmeren.eyehealth.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 性别
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Gender_Enum {
    int Male = 1;
    int Female = 2;
    String ShowMale = "男";
    String ShowFemale = "女";
}
