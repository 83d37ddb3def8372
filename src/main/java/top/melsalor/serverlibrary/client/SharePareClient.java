/*
 * Stores the device identifier string in a private SharedPreferences file and reads it back with
 * an empty default.
 */
package top.melsalor.serverlibrary.client;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePareClient {
    private SharedPreferences preferences;

    public SharePareClient(Context context) {
        preferences = context.getSharedPreferences("sharepareclient", Context.MODE_PRIVATE);
    }

    public String readDevice() {
       return preferences.getString("device","");
    }

    public void writeDevice(String device) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("device", device);
        // commit writes the value synchronously before returning.
        editor.commit();
    }
}
