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

    public static void onEvent(Context context, String event) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /**
     * Only E_UM_NORMAL here; Umeng's enum has more types.
     */
    public enum EScenarioType {
        E_UM_NORMAL
    }
}
