/*
 * A pager whose own touch handling always reports events as unhandled, so drags on it do not turn
 * pages and page changes must come from code.
 */
package com.renmeren.eyehealth.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ReaderViewPager extends NoPreloadViewPager {

    public ReaderViewPager(Context context) {
        this(context, null);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //防止多页面滑动   禁止ViewPager事件
        return false;
    }
}
