/*
 * Read-only holder of the parsed check-in history; date and coin_list are null and num is 0 when
 * the server omits them.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * date is "yyyy-MM-dd" of the last check-in; num is the streak count.
 */
public class AttendanceHistroyModel {
    private String date;
    private int num;
    private List<String> coin_list;

    public String getDate() {
        return date;
    }

    public int getNum() {
        return num;
    }

    public List<String> getCoin_list() {
        return coin_list;
    }
}
