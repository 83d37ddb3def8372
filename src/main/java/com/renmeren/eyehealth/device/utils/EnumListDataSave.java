package com.renmeren.eyehealth.device.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the enum lists of api/Common/GetEnum between runs: each list is stored as JSON under its
 * key in the SharedPreferences file named by preferenceName.
 */
public class EnumListDataSave {

    private static final String TAG = "EnumListDataSave";

    private final SharedPreferences preferences;

    private final Gson gson = new Gson();

    public EnumListDataSave(Context context, String preferenceName) {
        // MODE_PRIVATE: only this app can read the file.
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the list stored under tag; a null list removes it.
     */
    public void setDataList(String tag, List<GetEnumResponse.ResultBean> list) {
        SharedPreferences.Editor editor = preferences.edit();
        if (list == null) {
            editor.remove(tag);
        } else {
            // Stored as Gson JSON. An empty list is stored as "[]" and reads back as an empty
            // list, unlike null, which removes the key.
            editor.putString(tag, gson.toJson(list));
        }
        // apply writes in the background. A getDataList right after already sees the new value
        // from memory.
        editor.apply();
    }

    /**
     * A new list read from storage each call; empty when nothing is stored under tag.
     */
    public List<GetEnumResponse.ResultBean> getDataList(String tag) {
        List<GetEnumResponse.ResultBean> dataList = new ArrayList<>();
        // A missing key gives "", which is taken as nothing stored.
        String json = preferences.getString(tag, "");
        if (TextUtils.isEmpty(json)) {
            return dataList;
        }
        try {
            List<GetEnumResponse.ResultBean> stored = gson.fromJson(json, new TypeToken<List<GetEnumResponse.ResultBean>>() {
            }.getType());
            // Gson returns null for the JSON text "null".
            if (stored != null) {
                dataList.addAll(stored);
            }
        } catch (Exception e) {
            Log.e(TAG, "getDataList: " + e.getMessage());
        }
        return dataList;
    }
}
