package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics: nothing is reported. */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
