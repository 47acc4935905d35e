/*
 * Plain data holder with one public field and no behaviour.
 */
package com.calrovel.live.model;

import com.galmeto.base.bean.live.LiveModel;

/** A danmaku shown in every room: the room it was sent from, where a tap on it transfers to. */
public class AllDanmuModel {
    public LiveModel liveModel;
}
