// Replacement for com.vise.log.inner.LogcatTree (ViseLog library): only what this app calls.
// Prints to logcat through android.util.Log, splitting messages longer than logcat keeps.
package com.vise.log.inner;

import android.util.Log;

public class LogcatTree {

    private static final int MAX_LENGTH = 4000;

    public void log(int priority, String tag, String message) {
        String text = message == null ? "null" : message;
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            int end = Math.min(text.length(), start + MAX_LENGTH);
            Log.println(priority, tag, text.substring(start, end));
        }
    }
}
