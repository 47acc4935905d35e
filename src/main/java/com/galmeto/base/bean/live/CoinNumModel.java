/*
 * The balance stays a string; callers parse it or show it as is.
 */
package com.galmeto.base.bean.live;

/** The user's coin balance, a number sent as a string. */
public class CoinNumModel {

    private String coin_ramin;

    public String getCoin_ramin() {
        return coin_ramin;
    }
}
