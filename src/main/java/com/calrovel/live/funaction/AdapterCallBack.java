/*
 * Hands a row's button tap from a list adapter to its screen.
 */
package com.calrovel.live.funaction;

/** A list row's button, reported with that row's user id. */
public interface AdapterCallBack {
    void onBtnClick(String uid);
}
