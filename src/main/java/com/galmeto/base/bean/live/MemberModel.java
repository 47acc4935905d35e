/*
 * Read-only description of one member: identity fields as strings and three role flags that
 * default to false when unset, so a member with no role data reads as holding none of the roles.
 * medal_use stays text.
 */
package com.galmeto.base.bean.live;

/** A user in a room's member list. */
public class MemberModel {

    private String uid;
    private String nickname;
    private String avatar;
    private boolean ismanager;
    private boolean my_agent;
    private boolean is_viceAgent;
    private String medal_use;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public boolean getMy_agent() {
        return my_agent;
    }

    public boolean is_viceAgent() {
        return is_viceAgent;
    }

    public String getMedal_use() {
        return medal_use;
    }
}
