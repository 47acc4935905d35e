/*
 * A single-method interface, so a lambda can implement it.
 */
package com.galmeto.im.call;

/** Told once for each group asked for: its custom fields as a JSON object of strings (e.g. "linkmiclist"). */
public interface GetGropInfoCallback {
    void onResult(String info);
}
