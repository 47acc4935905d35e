package com.networkbench.agent.impl.instrumentation;

/** Stand-in for the Tingyun (networkbench) performance agent: nothing is traced. */
public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
