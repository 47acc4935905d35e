/*
 * Data for one danmaku. The Danmaku method copies the sender's name and VIP level from the user,
 * sets the text and kind, and returns this so the entity can be built inline.
 */
package com.calrovel.live.model;

import com.galmeto.base.bean.user.UserInfoModel;

/** A paid danmaku, as its sender's JSON carries it to the room: who sent which text, and its kind. */
public class DanmakuEntity {
    public String nickName;
    public String vipLevel;
    public String content;
    public int type;

    /** The user's danmaku of the given text and kind. */
    public DanmakuEntity Danmaku(UserInfoModel user, String content, int type) {
        nickName = user.getNickname();
        vipLevel = user.getVip_level();
        this.content = content;
        this.type = type;
        return this;
    }
}
