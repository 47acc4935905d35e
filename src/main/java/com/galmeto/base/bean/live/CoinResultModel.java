/*
 * Two public string fields; either is null when the answer leaves it out, so check before parsing.
 */
package com.galmeto.base.bean.live;

/**
 * The answer to spending or winning coins: the balance left and, for a grabbed red packet, the
 * coins won. Numbers sent as strings; public because Java callers read them as fields.
 */
public class CoinResultModel {

    public String remainCoins;
    public String coin;
}
