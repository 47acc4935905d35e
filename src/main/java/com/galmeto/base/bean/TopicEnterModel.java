/*
 * Wraps one LiveModel, which getLiveinfo and setLiveinfo read and write through the roomInfo
 * field.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

public class TopicEnterModel {
    private LiveModel roomInfo;

    public LiveModel getLiveinfo() {
        return roomInfo;
    }

    public void setLiveinfo(LiveModel roomInfo) {
        this.roomInfo = roomInfo;
    }
}
