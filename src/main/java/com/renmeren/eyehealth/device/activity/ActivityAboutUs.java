/*
 * Shows a static about-us screen whose content comes entirely from a layout resource, under a
 * fixed title string.
 */
package com.renmeren.eyehealth.device.activity;

import android.os.Bundle;

import com.renmeren.eyehealth.R;

public class ActivityAboutUs extends NotDeviceBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getStringTitle()
    {
        return "关于我们";
    }
}
