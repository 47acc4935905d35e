package com.pince.ut;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the pince utility library: one named SharedPreferences file. */
public final class SpUtil {
    private final SharedPreferences preferences;

    private SpUtil(String name) {
        preferences = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil get(String name) {
        return new SpUtil(name);
    }

    public static SpUtil getInstance(String name) {
        return get(name);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return a(key, defaultValue);
    }

    public boolean a(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
