/*
 * Mutable holder of two ints, the multiple and the winner's uid; both read 0 until set or parsed.
 */
package com.galmeto.base.bean;

/** A win of 500 times or more: the multiple and the winner. */
public class Win500Model {
    private int mutil;
    private int uid;

    public int getMutil() {
        return mutil;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
