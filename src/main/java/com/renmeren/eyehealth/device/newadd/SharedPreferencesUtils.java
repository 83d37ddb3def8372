/*
 * Stores and reads single key/value pairs in Android SharedPreferences. By default it uses the
 * file named by FILLNAME, opened in mode 0 (MODE_PRIVATE). Each public overload fills in the
 * missing file name or mode and passes the call to a private worker, which opens the file again on
 * every call. On write, the value's runtime type picks the typed setter; on read, the default's
 * runtime type picks the typed getter, so a read must pass a default of the type that was stored.
 */
package com.renmeren.eyehealth.device.newadd;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {
    /**
     * Not final, so assigning it changes the file used from then on by every overload that takes
     * no file name.
     */
    private static String FILLNAME = "save";

    /**
     * Key names for callers to pass as the key argument; nothing in this class refers to them.
     */
    public static final String SP_KEY_ACCESS_TOKEN = "accesstoken";
    public static final String USER_ID = "userid";
    public static final String TENANCY_ID = "tenantId";
    public static final String ADDRESS = "address";
    public static final String TENANCY_NAME = "tenancyname";

    public static void put(Context context, String key, Object value) {
        put(context, key, value, FILLNAME, 0);
    }

    public static void put(Context context, String key, Object value, String fillName) {
        put(context, key, value, fillName, 0);
    }

    public static void put(Context context, String key, Object value, int mode) {
        put(context, key, value, FILLNAME, mode);
    }

    /**
     * Example: put(ctx, "userid", 42) boxes 42 to an Integer, which goes to putInt. A Double, a
     * char or null matches no branch, so an empty edit is committed and nothing is stored.
     */
    private static void put(Context context, String key, Object value, String fillName, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(fillName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (int) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (float) value);
        else if (value instanceof Long)
            editor.putLong(key, (long) value);
        // commit writes on the calling thread, and its boolean result is dropped here.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue, FILLNAME, 0);
    }

    public static Object get(Context context, String key, Object defaultValue, String fillName) {
        return get(context, key, defaultValue, fillName, 0);
    }

    public static Object get(Context context, String key, Object defaultValue, int mode) {
        return get(context, key, defaultValue, FILLNAME, mode);
    }

    /**
     * A default of the wrong type throws on read. After put(ctx, "n", 5), the call get(ctx, "n",
     * 5L) reaches getLong on an int entry, and SharedPreferences throws ClassCastException.
     */
    private static Object get(Context context, String key, Object defaultValue, String fillName, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(fillName, mode);
        if (defaultValue instanceof String)
            return preferences.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            return preferences.getInt(key, (int) defaultValue);
        else if (defaultValue instanceof Boolean)
            return preferences.getBoolean(key, (boolean) defaultValue);
        else if (defaultValue instanceof Float)
            return preferences.getFloat(key, (float) defaultValue);
        else if (defaultValue instanceof Long)
            return preferences.getLong(key, (long) defaultValue);
        // Reached for a null default or an unsupported type such as Double, even when the key
        // holds a value.
        return null;
    }

    public static Map<String, ?> getAll(Context context) {
        return getAll(context, FILLNAME, 0);
    }

    public static Map<String, ?> getAll(Context context, String fillName) {
        return getAll(context, fillName, 0);
    }

    private static Map<String, ?> getAll(Context context, String fillName, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(fillName, mode);
        return preferences.getAll();
    }

    public static void remove(Context context, String key) {
        remove(context, key, FILLNAME, 0);
    }

    public static void remove(Context context, String key, String fillName) {
        remove(context, key, fillName, 0);
    }

    private static void remove(Context context, String key, String fillName, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(fillName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // apply updates the in-memory map at once and writes to disk in the background, unlike the
        // commit in put.
        editor.apply();
    }

    public static void clear(Context context) {
        clear(context, FILLNAME, 0);
    }

    public static void clear(Context context, String fillName) {
        clear(context, fillName, 0);
    }

    private static void clear(Context context, String fillName, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(fillName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        // Empties only this one file; other files are left as they are.
        editor.clear();
        editor.apply();
    }

}
