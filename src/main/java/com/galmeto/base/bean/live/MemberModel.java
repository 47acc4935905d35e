package com.galmeto.base.bean.live;

/** A member online in a live room. */
public class MemberModel {
    private String uid;
    private String avatar;
    private boolean ismanager;// 是否是管理
    private boolean my_agent;//是否是以绑定代理
    private boolean is_viceAgent;//是否为副代理
    private String medal_use;//佩戴的勋章图片

    public String getUid() {
        return uid;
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
