/*
 * Read-only view of the room-entry answer; any part can be null, and getBanners hands out the
 * stored list itself.
 */
package com.galmeto.base.bean.live;

import java.util.List;

/** The answer to entering a room: the user's flags in it, the room itself and the room's banners. */
public class EnterRoomModel {

    private EntenModel enterInfo;
    private LiveModel roomInfo;
    private List<BannerModel> banners;

    public EntenModel getEnterInfo() {
        return enterInfo;
    }

    public LiveModel getRoomInfo() {
        return roomInfo;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }
}
