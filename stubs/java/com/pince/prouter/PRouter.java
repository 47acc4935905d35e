package com.pince.prouter;

import android.app.Application;

/** Stand-in for the pince router: keeps its set-up; no route is opened through it. */
public final class PRouter {
    public static Application application;
    public static boolean debug;

    private PRouter() {
    }

    public static void a(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static void a(Runnable setup) {
        setup.run();
    }
}
