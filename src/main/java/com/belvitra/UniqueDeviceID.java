/*
 * Gives this install one random UUID, which LoginActivity stores as a guest's user id.
 */
package com.belvitra;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id: made once, then kept in the app's preferences.
 */
public class UniqueDeviceID {

    /**
     * synchronized, so two first calls cannot make two ids; clearing the app's data starts over
     * with a new one.
     */
    public static synchronized String getUniqueId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
