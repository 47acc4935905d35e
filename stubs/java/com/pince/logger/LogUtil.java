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

    /** A logger writing under its own tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            if (enabled()) Log.d(tag, String.valueOf(message));
        }

        public void log(String message) {
            if (enabled()) Log.i(tag, String.valueOf(message));
        }
    }
}
