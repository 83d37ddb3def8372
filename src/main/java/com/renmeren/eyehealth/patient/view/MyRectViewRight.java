/*
 * Draws a white view with one filled green rectangle. Its left edge, right edge and bottom come
 * from setWidth, setLength and setHeight, and its top is fixed at y = 1. The setters only store
 * values, so a new rectangle appears only on the next draw.
 */
package com.renmeren.eyehealth.patient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renmeren.eyehealth.R;

public class MyRectViewRight extends View {
    private Paint mPaint;
    private float width = 0;
    private float height = 0;
    private float length = 0;

    /**
     * The shorter constructors delegate here, so this is the one place where the paint is created.
     */
    public MyRectViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MyRectViewRight, defStyle, 0);
        if (typedArray != null) {
            typedArray.recycle();
            init();
        }
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public MyRectViewRight(Context context) {
        this(context, null);
    }

    public MyRectViewRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GREEN);
        // The arguments are left, top, right, bottom. With width 10, length 110 and height 50, the
        // rectangle spans x 10 to 110 and y 1 to 50, which is 100 by 49 pixels.
        canvas.drawRect(width, 1, length, height, mPaint);
    }
}
