package com.lcw.library.imagepicker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Replacement for the ImagePicker library's BaseActivity: only what this app calls.
 * Template for the picker screens: sets bindLayout() as content, then initView(), initListener()
 * and getData() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        initView();
        initListener();
        getData();
    }

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void getData();
}
