package com.pince.ut;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Stand-in for the pince utility library: the application context. Until one is set it is the
 * running application, as the platform's ActivityThread reports it.
 */
public final class AppCache {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static boolean cleared;

    private AppCache() {
    }

    public static void a(Context value) {
        context = value == null ? null : value.getApplicationContext();
        cleared = value == null;
    }

    public static Context a() {
        if (context == null && !cleared) {
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    public static Context getContext() {
        return a();
    }
}
