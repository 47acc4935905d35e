package com.calrovel.live.model;

/**
 * A line of the room's chat, and the room message it comes from (ImEngine's JSON): userAction is its kind,
 * normal_Msg its text, msg the JSON of its payload (level, medal and the chat's own fields).
 */
public class ChatLineModel {
    public int userAction;
    public int userId;
    public String headPic;
    public String nickName;
    public int isNewAgent;
    public int isPotential;
    public String normal_Msg;
    public String msg;
}
