/*
 * Read-only to callers: with no setters, each field keeps its Java default (0 for the counts and
 * seq, null for the two day totals) unless it is filled from outside the class. The day totals
 * stay strings for the caller to parse.
 */
package com.galmeto.base.bean.live;

/**
 * What the lucky-star page reports after a send: count grabs of grab_per_count gifts each, the
 * multiple won, the receiver's day totals and the batch number (seq) of this result.
 */
public class LuckyStarGiftModel {
    private int count;
    private int grab_per_count;
    private int current_multi;
    private int seq;
    private String daily_shell;
    private String daily_points;

    public int getCount() {
        return count;
    }

    public int getGrab_per_count() {
        return grab_per_count;
    }

    public int getCurrent_multi() {
        return current_multi;
    }

    public int getSeq() {
        return seq;
    }

    public String getDaily_shell() {
        return daily_shell;
    }

    public String getDaily_points() {
        return daily_points;
    }
}
