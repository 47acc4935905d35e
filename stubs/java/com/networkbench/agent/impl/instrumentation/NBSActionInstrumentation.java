package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** Stand-in for the Tingyun (networkbench) performance agent: user actions are not recorded. */
public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(View view, Object target) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
