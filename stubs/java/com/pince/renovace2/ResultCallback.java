package com.pince.renovace2;

import com.pince.logger.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stand-in for the pince network library: receives a request's answer, parsed into T, on the main thread. */
public abstract class ResultCallback<T> {

    public abstract void a(T result);

    /** The request failed: the HTTP code (-1 without an answer) and the cause. */
    public void a(int code, Throwable error) {
        LogUtil.e("request failed (" + code + "): " + error);
    }

    /** T, as the subclass names it. */
    Type type() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
