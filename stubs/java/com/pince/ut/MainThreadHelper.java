package com.pince.ut;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the pince utility library: runs work on the main thread. */
public final class MainThreadHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHelper() {
    }

    /** Posts the work to the main thread. */
    public static void d(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /** Posts the work to the main thread after the delay. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** The same as postDelayed. */
    public static void a(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
