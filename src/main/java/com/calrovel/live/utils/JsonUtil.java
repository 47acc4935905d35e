/*
 * Keeps one shared Gson behind a singleton and wraps its conversions. The two helpers that build
 * collections turn a null parse into an empty map or list.
 */
package com.calrovel.live.utils;

import com.calrovel.live.model.linkmic.LinkMicModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One Gson for the app's JSON. */
public class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public HashMap toMap(String json) {
        // Parsed with the raw HashMap type, so numbers come back as Double: {"n":1} gives 1.0.
        HashMap map = gson.fromJson(json, HashMap.class);
        return map == null ? new HashMap() : map;
    }

    /** The members of a room's link-mic list (JSON text; none when null). */
    public List<LinkMicModel> toLinkMicList(String json) {
        // The TypeToken keeps the element type, so items are LinkMicModel rather than maps.
        List<LinkMicModel> list = json == null ? null : gson.fromJson(json, new TypeToken<List<LinkMicModel>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
