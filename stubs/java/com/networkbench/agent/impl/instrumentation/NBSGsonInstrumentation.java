package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

/** Stand-in for the Tingyun (networkbench) performance agent: a plain Gson call. */
public final class NBSGsonInstrumentation {
    private NBSGsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
