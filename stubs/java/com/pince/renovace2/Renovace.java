package com.pince.renovace2;

import com.pince.renovace2.thread.RenovaceThread;
import com.pince.renovace2.thread.ThreadStrategy;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the pince network library (Retrofit, OkHttp and RxJava do the work). Services are
 * built against a placeholder host that each request swaps for the API host set last, so a
 * service made before the host configuration arrived still reaches the right server. Calls run on
 * an I/O thread; methods marked {@link RenovaceThread} MAIN deliver on the main thread.
 */
public final class Renovace {
    private static final String PLACEHOLDER = "http://renovace.host/";
    private static volatile HttpUrl host;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl target = host;
                if (target != null && request.url().host().equals(HttpUrl.get(PLACEHOLDER).host())) {
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
                }
                return chain.proceed(request);
            })
            .build();

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(PLACEHOLDER)
            .client(client)
            .addCallAdapterFactory(new ThreadCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    private Renovace() {
    }

    /** The API host, e.g. http://127.0.0.1:8866 */
    public static void setHost(String url) {
        host = url == null ? null : HttpUrl.get(url);
    }

    public static <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    /** A form POST to the API host: h().a(path).b(key, value)...a(callback). */
    public static FormRequest h() {
        return new FormRequest();
    }

    /** A form request being built; its answer is parsed into the callback's type and delivered on the main thread. */
    public static final class FormRequest {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final FormBody.Builder form = new FormBody.Builder();
        private String path = "";

        public FormRequest a(String path) {
            this.path = path;
            return this;
        }

        public FormRequest b(String key, String value) {
            form.add(key, value);
            return this;
        }

        public <T> void a(ResultCallback<T> callback) {
            Request request = new Request.Builder().url(HttpUrl.get(PLACEHOLDER).resolve(path)).post(form.build()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.a(-1, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        T result = new Gson().fromJson(body.string(), callback.type());
                        main.post(() -> callback.a(result));
                    } catch (IOException | RuntimeException e) {
                        main.post(() -> callback.a(response.code(), e));
                    }
                }
            });
        }
    }

    private static final class ThreadCallAdapterFactory extends CallAdapter.Factory {
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            boolean main = false;
            for (Annotation annotation : annotations) {
                main |= annotation instanceof RenovaceThread
                        && ((RenovaceThread) annotation).observeThread() == ThreadStrategy.MAIN;
            }
            if (adapter == null || !main) {
                return adapter;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(retrofit2.Call<Object> call) {
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
