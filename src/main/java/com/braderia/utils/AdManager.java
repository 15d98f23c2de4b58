/*
 * Reads and writes the wall type in the private "settings" preferences, defaulting to "Portrait"
 * when none has been chosen.
 */
package com.braderia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen wall type. Ads themselves are not part of this build.
 */
public class AdManager {

    private final SharedPreferences preferences;

    public AdManager(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getWallType() {
        return preferences.getString("wall_type", "Portrait");
    }

    public void setWallType(String wallType) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        preferences.edit().putString("wall_type", wallType).apply();
    }
}
