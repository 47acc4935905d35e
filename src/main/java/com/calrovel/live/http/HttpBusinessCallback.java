/*
 * Base callback whose onResponse passes the body unchanged to onSuccess; onSuccess does nothing
 * unless a subclass overrides it.
 */
package com.calrovel.live.http;

/**
 * Answer of a {@link com.calrovel.live.funaction.HttpAction} request, on the main thread. The raw
 * body reaches onResponse, which hands it to onSuccess; the body is null when the request failed.
 */
public class HttpBusinessCallback {

    public void onResponse(String response) {
        onSuccess(response);
    }

    public void onSuccess(String jsonStr) {
    }
}
