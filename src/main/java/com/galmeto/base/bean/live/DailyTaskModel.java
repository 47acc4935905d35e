/*
 * Public fields set by the parser; missing booleans read false and a missing coin reads 0.
 */
package com.galmeto.base.bean.live;

/** One of today's tasks: its reward in coins, whether it is done and whether the reward was taken. */
public class DailyTaskModel {

    public String id;
    public String name;
    public int coin;
    public boolean done;
    public boolean received;
}
