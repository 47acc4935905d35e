package com.pince.share;

/** Stand-in for the pince share SDK: the outcome of a share. */
public interface UShareListener {
    void onStart(Platform platform);

    void onError(Platform platform, Throwable throwable);

    void onCancel(Platform platform);

    void onSuccess(Platform platform);
}
