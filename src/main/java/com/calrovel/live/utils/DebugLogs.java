/*
 * Writes a message to Logcat at debug level under the tag DebugLogs.
 */
package com.calrovel.live.utils;

import android.util.Log;

/** Debug lines of the app. */
public class DebugLogs {
    public static void print(String message) {
        Log.d("DebugLogs", message);
    }
}
