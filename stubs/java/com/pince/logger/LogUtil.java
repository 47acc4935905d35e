package com.pince.logger;

import android.util.Log;

/** Stand-in for the pince logger, handing on to android.util.Log. */
public final class LogUtil {
    private static final String TAG = "LogUtil";
    private static LogConfig config;

    private LogUtil() {
    }

    public static void a(LogConfig value) {
        config = value;
    }

    private static boolean enabled() {
        return config == null || config.isLogEnabled();
    }

    public static void a(String message) {
        log(message);
    }

    public static void log(String message) {
        if (enabled()) Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        if (enabled()) Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        if (enabled()) Log.e(TAG, String.valueOf(message));
    }
}
