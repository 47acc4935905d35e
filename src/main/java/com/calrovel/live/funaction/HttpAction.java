/*
 * Sends form posts with OkHttp on its own threads and hands the response body, or null, back on
 * the main thread. Callers use the single instance and pass a url and name/value pairs. post
 * builds the form, and both outcomes meet in answer, which runs the callback on the main looper.
 */
package com.calrovel.live.funaction;

import android.os.Handler;
import android.os.Looper;

import com.calrovel.live.http.HttpBusinessCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form posts to page-style endpoints; the body comes back to the callback on the main thread. */
public class HttpAction {
    private static final HttpAction INSTANCE = new HttpAction();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpAction getInstance() {
        return INSTANCE;
    }

    /**
     * Sends uid and token to the given url; requestInviteCode sends exactly the same fields, so
     * only the url tells the two apart.
     */
    public void requestAnchorStarLevel(String url, String uid, String token, HttpBusinessCallback callback) {
        post(url, callback, "uid", uid, "token", token);
    }

    public void requestInviteCode(String url, String uid, String token, HttpBusinessCallback callback) {
        post(url, callback, "uid", uid, "token", token);
    }

    /** Posts the name/value pairs as a form; a failed request answers null. */
    public void post(String url, final HttpBusinessCallback callback, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are read in pairs, and a trailing name without a value is dropped: ("uid", "7",
        // "token") sends only uid=7. A null value is sent as an empty string.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx answer or a missing body gives null, the same as a network
                    // failure, so the callback cannot tell these cases apart.
                    answer(callback, response.isSuccessful() && response.body() != null ? response.body().string() : null);
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // throws.
                    response.close();
                }
            }
        });
    }

    private void answer(final HttpBusinessCallback callback, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(body);
            }
        });
    }
}
