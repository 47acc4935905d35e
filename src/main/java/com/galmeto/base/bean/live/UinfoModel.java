/*
 * Mutable holder of the target user's display id, nickname and reply type; it compares nothing
 * itself, so the check on type happens wherever the value is read.
 */
package com.galmeto.base.bean.live;

/**
 * type "someone" means a public reply; any other value a whisper.
 */
public class UinfoModel {

    private String showId;
    private String nickname;
    private String type;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
