/*
 * Reads and writes private SharedPreferences files named by the caller. put chooses the typed
 * setter by the value's class and applies each write asynchronously.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small settings kept per file, such as a user's switches. */
public class SharedPreferencesTool {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other value is kept as its text: 5L is stored as "5" and null as "null", so only
            // getString reads them back.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // A key must be read with the getter for the type it was stored as, or SharedPreferences
        // throws ClassCastException.
        return prefs(context, file).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return prefs(context, file).getBoolean(key, defaultValue);
    }

    /** A number kept in the user's own file (0 when none). */
    public static int readUserValue(Context context, String userId, String key) {
        // The user id is the file name, so each user's values sit in their own file.
        return prefs(context, userId).getInt(key, 0);
    }

    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }
}
