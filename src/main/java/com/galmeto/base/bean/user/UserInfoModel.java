/*
 * Profile that UserInfoManager saves as Gson JSON under the field names below; every field has a
 * setter, so a copy can be changed in place before it is saved again. uid here is an int, while
 * UserInfoManager keeps its own id as a string taken from the login.
 */
package com.galmeto.base.bean.user;

/**
 * The current user's profile. vip_level, level and coin are numbers sent as strings; callers
 * parse them.
 */
public class UserInfoModel {

    private int uid;
    private String avatar;
    private String nickname;
    private String vip_level;
    private String level;
    /**
     * Text such as "120", which Integer.parseInt turns into 120; a missing value stays null.
     */
    private String coin;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
