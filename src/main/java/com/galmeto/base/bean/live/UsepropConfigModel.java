/*
 * Three prices as text with no getters; any price not filled is null.
 */
package com.galmeto.base.bean.live;

/** Prices in coins of a barrage (danmaku), a broadcast and a transfer; public fields for Java callers. */
public class UsepropConfigModel {

    public String barrage;
    public String broadcast;
    public String transfer;
}
