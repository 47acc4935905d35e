/*
 * Each of the three constructors builds one shape of message body: a user's line with level, VIP
 * level, text, uid and name; a chat line with sender and addressee fields; or an entry effect with
 * SVGA and colours. Fields that a constructor does not set stay null.
 */
package com.calrovel.live.model;

import com.galmeto.base.bean.user.UserInfoModel;

/**
 * The body of a room message, sent as JSON in a chat line's msg: the sender's level and VIP level
 * with the text, a private line's addressee, or an entry effect (SVGA and colours).
 */
public class MsgModel {
    private String level;
    private String vipLevel;
    private String msg;
    /**
     * RoomMessageProcess treats "1" as private and drops the line for every member except
     * toUserId.
     */
    private String sendFlag;
    private String toUserId;
    private String toNickname;
    private String fromNickname;
    private String svga;
    private String numColor;
    private String nameColor;
    private String uid;
    private String nickName;

    /** A line of the given user. */
    public MsgModel(String level, String vipLevel, String msg, UserInfoModel user) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.msg = msg;
        // The user's numeric id is stored as text.
        this.uid = String.valueOf(user.getUid());
        this.nickName = user.getNickname();
    }

    /** A chat line, to toUserId when sendFlag marks it private. */
    public MsgModel(String level, String vipLevel, String msg, String sendFlag, String toUserId, String toNickname,
                    String fromNickname) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.msg = msg;
        this.sendFlag = sendFlag;
        this.toUserId = toUserId;
        this.toNickname = toNickname;
        this.fromNickname = fromNickname;
    }

    /** An entry effect of the user uid. */
    public MsgModel(String svga, String numColor, String nameColor, String uid, String nickName) {
        this.svga = svga;
        this.numColor = numColor;
        this.nameColor = nameColor;
        this.uid = uid;
        this.nickName = nickName;
    }
}
