package com.renmeren.eyehealth.patient.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类: remembers the opened screens so exit() can close them all. Screens are held
 * weakly, so a screen that is gone is not kept alive here.
 */
public class MyActManager {

    /**
     * Created lazily, and guarded by the synchronized getManager.
     */
    private static MyActManager manager;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private MyActManager() {
    }

    public static synchronized MyActManager getManager() {
        if (manager == null) {
            manager = new MyActManager();
        }
        return manager;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            // Adding the same screen twice is harmless: finish() makes isFinishing() true, so
            // exit() finishes it only once.
            activities.add(new WeakReference<>(activity));
        }
    }

    /**
     * Finishes every remembered screen that is still open and forgets them all.
     */
    public synchronized void exit() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Also drops references to screens already collected. Entries build up only until the next
        // exit().
        activities.clear();
    }
}
