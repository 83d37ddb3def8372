package com.renmeren.eyehealth.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the colour plates. The plate order is driven by the test's "next" button, which jumps
 * between plates, so swiping is turned off.
 */
public class ColorViewPager extends NoPreloadViewPager {

    public ColorViewPager(Context context) {
        super(context);
    }

    public ColorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both touch methods returning false, swipes never move the pager. Only
        // setCurrentItem changes the plate.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
