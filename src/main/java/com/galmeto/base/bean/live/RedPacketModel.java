/*
 * Read-only: the part counts are ints that default to 0 and grabbed defaults to false, so an
 * unfilled model reads as nothing left and nothing grabbed; the coin amount stays text.
 */
package com.galmeto.base.bean.live;

/**
 * A red packet in a host's room: who sent it, its coins and parts, how many parts are left and
 * whether the current user grabbed one.
 */
public class RedPacketModel {

    private String id;
    private String nickname;
    private String coin;
    private int num;
    private int left_num;
    private boolean grabbed;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCoin() {
        return coin;
    }

    public int getNum() {
        return num;
    }

    public int getLeft_num() {
        return left_num;
    }

    public boolean isGrabbed() {
        return grabbed;
    }
}
