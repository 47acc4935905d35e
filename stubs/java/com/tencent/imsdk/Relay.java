package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pince.renovace2.Renovace;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Part of the Tencent IM SDK stand-in: the calls to the IM relay of the backend stand-in (its /im/* routes),
 * made through the app's network library so they reach the API host of the host configuration. They run one
 * at a time on one background thread; results are told on the main thread.
 */
final class Relay {
    interface Service {
        @FormUrlEncoded
        @POST("/im/{op}")
        Call<JsonObject> call(@Path("op") String op, @FieldMap Map<String, String> fields);
    }

    /** A refused call: the relay's code and message (TIM's codes: 6014 not logged in, 70003 bad sig...). */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Op<T> {
        T run() throws Failure;
    }

    static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "TIM relay");
        thread.setDaemon(true);
        return thread;
    });

    private static final Service service = Renovace.create(Service.class);

    private Relay() {
    }

    /** Calls a relay route with name/value pairs and answers its data. */
    static JsonElement call(String op, String... fields) throws Failure {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        try {
            Response<JsonObject> response = service.call(op, form).execute();
            JsonObject answer = response.body();
            if (answer == null) {
                throw new Failure(6012, "IM relay answered " + response.code());
            }
            if (answer.get("code").getAsInt() != 200) {
                throw new Failure(answer.get("code").getAsInt(), answer.get("message").getAsString());
            }
            return answer.get("data");
        } catch (IOException e) {
            throw new Failure(6012, e.toString());
        }
    }

    /** Runs op on the relay thread and tells callBack (if any) its outcome on the main thread. */
    static <T> void run(Op<T> op, TIMValueCallBack<T> callBack) {
        worker.execute(() -> {
            try {
                T value = op.run();
                onMain(() -> {
                    if (callBack != null) callBack.onSuccess(value);
                });
            } catch (Failure failure) {
                onMain(() -> {
                    if (callBack != null) callBack.onError(failure.code, failure.getMessage());
                });
            }
        });
    }

    static TIMValueCallBack<Object> of(TIMCallBack callBack) {
        return callBack == null ? null : new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess();
            }
        };
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
