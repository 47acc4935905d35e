/*
 * Three read-only flags that all default to false, so a missing field hides the entry, forbids
 * play and shows no reward.
 */
package com.galmeto.base.bean.live;

/**
 * The user's state in a room: whether the game entry shows and the user may play, and whether the
 * daily task's reward is there to take.
 */
public class RoomUserStateModel {

    private boolean show;
    private boolean can_play;
    private boolean daily_task;

    public boolean isShow() {
        return show;
    }

    public boolean isCan_play() {
        return can_play;
    }

    public boolean isDaily_task() {
        return daily_task;
    }
}
