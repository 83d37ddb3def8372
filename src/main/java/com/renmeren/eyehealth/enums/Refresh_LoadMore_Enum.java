/*
 * Source-retained annotation whose int constants tag a list load as first entry, refresh, or
 * load-more.
 */
package com.renmeren.eyehealth.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Refresh_LoadMore_Enum {
    int FirstIN = 0;//第一进入
    int Refresh = 1;// 刷新
    int LoadMore = 2;// 加载
}
