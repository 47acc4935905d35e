/*
 * Gson fills it from a BIG_RED event by field name, the private live field included; the setter
 * serves code that builds one itself.
 */
package com.calrovel.live.model;

/** A big red packet sent in the room: its sender, and whether the room is live to grab it. */
public class BigRedModel {
    public String nickName;
    private boolean live;

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
