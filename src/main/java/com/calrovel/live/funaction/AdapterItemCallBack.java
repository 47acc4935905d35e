/*
 * Hands an item tap from a list adapter to its screen.
 */
package com.calrovel.live.funaction;

/** A picked list item, by its type. */
public interface AdapterItemCallBack {
    void onItemClick(String type);
}
