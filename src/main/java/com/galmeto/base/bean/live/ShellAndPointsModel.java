/*
 * Two read-only strings that stay null when unfilled; callers parse them before any arithmetic.
 */
package com.galmeto.base.bean.live;

/** The host's shells and points of the day, numbers sent as strings. */
public class ShellAndPointsModel {

    private String daily_shell;
    private String daily_points;

    public String getDaily_shell() {
        return daily_shell;
    }

    public String getDaily_points() {
        return daily_points;
    }
}
