/*
 * Converts between objects and JSON text through one shared Gson instance. The readers return
 * either a single object of the given class or a list whose elements are built as that class. When
 * Gson rejects the text, they log the message under TAG and return null.
 */
package com.renmeren.eyehealth.device.newadd;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson in both directions. Text that is not the expected JSON gives null, never an exception.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    private static final Gson gson = new Gson();

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T stringToObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.e(TAG, "stringToObject: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        try {
            // TypeToken.getParameterized builds the runtime type List<clazz>, so Gson creates real
            // clazz elements rather than generic maps.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            Log.e(TAG, "stringToList: " + e.getMessage());
            return null;
        }
    }
}
