package com.pince.share;

/** Stand-in for the pince share SDK: the result of a sign-in step. */
public interface UAuthListener {
    void onComplete(ULoginBean bean);

    void onError(int errorCode, String msg);
}
