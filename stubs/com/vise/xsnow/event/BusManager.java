// Replacement for com.vise.xsnow.event.BusManager (XSnow library): only what this app calls.
// A small event bus: register/unregister objects; post(event) delivers the event, on the main
// thread (a Handler on the main Looper), to every @Subscribe method of the objects registered at
// delivery time whose single parameter type accepts the event.
package com.vise.xsnow.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BusManager {

    private static final String TAG = "BusManager";
    private static final BusManager BUS = new BusManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Subscriber -> its @Subscribe methods; registering the same object twice keeps one entry. */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    private BusManager() {
    }

    public static BusManager getBus() {
        return BUS;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        subscribers.put(subscriber, findSubscribeMethods(subscriber.getClass()));
    }

    public synchronized void unregister(Object subscriber) {
        if (subscriber != null) {
            subscribers.remove(subscriber);
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscriber != null && subscribers.containsKey(subscriber);
    }

    public void post(final IEvent event) {
        if (event == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(IEvent event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> target : targets) {
            // A subscriber unregistered by an earlier receiver of this same event gets nothing.
            if (!isRegistered(target.getKey())) {
                continue;
            }
            for (Method method : target.getValue()) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    invoke(target.getKey(), method, event);
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, IEvent event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        }
    }

    private static List<Method> findSubscribeMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterTypes().length != 1) {
                    continue;
                }
                // An override in a subclass hides the superclass method of the same signature.
                String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                method.setAccessible(true);
                methods.add(method);
            }
        }
        return methods;
    }
}
