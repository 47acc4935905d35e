package com.pince.json;

import com.google.gson.Gson;

/** Stand-in for the pince JSON helper: objects as JSON through Gson. */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
