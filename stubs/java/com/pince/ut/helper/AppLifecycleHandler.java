package com.pince.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Stand-in for the pince utility library: counts started activities to tell whether the app is in the foreground. */
public final class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public static volatile int started;

    private AppLifecycleHandler() {
    }

    public static void a(Application application) {
        application.registerActivityLifecycleCallbacks(new AppLifecycleHandler());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
