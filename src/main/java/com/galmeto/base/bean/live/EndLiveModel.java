/*
 * Serializable, so it can go into an Intent or Bundle; record must be Serializable too, or writing
 * fails with NotSerializableException.
 */
package com.galmeto.base.bean.live;

import java.io.Serializable;

/**
 * The summary of a live that has ended: the room, this live's and today's time (seconds) and
 * coins, and today's points. The amounts may be missing.
 */
public class EndLiveModel implements Serializable {

    private LiveModel record;
    /**
     * Seconds: 3725 reads as 1 h 2 min 5 s.
     */
    private long currentLiveTime;
    private long todayTimeSpan;
    /**
     * Strings that may be null, so check before parsing.
     */
    private String currentLiveGain;
    private String todayGain;
    private String today_points;

    public LiveModel getRecord() {
        return record;
    }

    public long getCurrentLiveTime() {
        return currentLiveTime;
    }

    public long getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public String getCurrentLiveGain() {
        return currentLiveGain;
    }

    public String getTodayGain() {
        return todayGain;
    }

    public String getToday_points() {
        return today_points;
    }
}
