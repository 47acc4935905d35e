/*
 * Holds one read-only int, newStar, which is 0 unless filled.
 */
package com.galmeto.base.bean.user;

public class AnchorNewStarModel {
    private int newStar;

    public int getNewStar() {
        return newStar;
    }
}
