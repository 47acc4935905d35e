package com.galmeto.base.bean;

/**
 * Holds a single int count with a getter and a setter.
 */
public class MatchModel {
    private int leftNum;

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }
}
