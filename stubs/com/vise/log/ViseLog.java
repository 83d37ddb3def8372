// Replacement for com.vise.log.ViseLog (ViseLog library): only what this app calls.
// Hands each message to the planted trees while the config allows logging.
package com.vise.log;

import android.util.Log;

import com.vise.log.inner.LogcatTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ViseLog {

    private static final String TAG = "ViseLog";
    private static final LogConfig LOG_CONFIG = new LogConfig();
    private static final List<LogcatTree> TREES = new CopyOnWriteArrayList<>();

    private ViseLog() {
    }

    public static LogConfig getLogConfig() {
        return LOG_CONFIG;
    }

    public static void plant(LogcatTree tree) {
        if (tree != null && !TREES.contains(tree)) {
            TREES.add(tree);
        }
    }

    public static void i(String message) {
        if (!LOG_CONFIG.isAllowLog()) {
            return;
        }
        for (LogcatTree tree : TREES) {
            tree.log(Log.INFO, TAG, message);
        }
    }
}
