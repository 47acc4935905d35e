package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) result callback of a call with a value; told on the main thread. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
