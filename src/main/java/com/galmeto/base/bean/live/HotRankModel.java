/*
 * Carries two rank positions as ints and the gaps to the next place up as strings, so any
 * arithmetic on a gap needs the caller to parse it first; the car's expiry also stays text.
 */
package com.galmeto.base.bean.live;

/**
 * The host's place in the hot list and the points to the room above; the viewer's place among the
 * room's spenders and the coins to the one above; the viewer's car (its expiry).
 */
public class HotRankModel {

    private int rank;
    private String differ_points;
    private int luck_rank;
    private String differ_coins;
    private String plane_expire_time;

    public int getRank() {
        return rank;
    }

    public String getDiffer_points() {
        return differ_points;
    }

    public int getLuck_rank() {
        return luck_rank;
    }

    public String getDiffer_coins() {
        return differ_coins;
    }

    public String getPlane_expire_time() {
        return plane_expire_time;
    }
}
