package com.kding.spider;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the kding host-lookup library: asks the lookup URL for the host that serves a key
 * and answers with the text it returns, on the main thread.
 */
public class SpiderBuilder {
    private int timeout = 10_000;
    private SpiderCallback callback;
    private String key;
    private String url;

    public SpiderBuilder setTimeout(int millis) {
        timeout = millis;
        return this;
    }

    public SpiderBuilder setCallback(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpiderBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public SpiderBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
                HttpUrl target = HttpUrl.get(url).newBuilder().addQueryParameter("key", key).build();
                try (Response response = client.newCall(new Request.Builder().url(target).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    String text = response.body().string().trim();
                    main.post(() -> callback.onSuccess(text, new SpiderDoc(text)));
                }
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    public interface SpiderCallback {
        void onSuccess(String url, SpiderDoc doc);

        void onFailure(Exception e);
    }
}
