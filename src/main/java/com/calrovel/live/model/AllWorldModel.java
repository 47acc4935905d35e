/*
 * Plain holder with two public fields, filled by Gson from a WORLD system message in
 * RoomMessageProcess.
 */
package com.calrovel.live.model;

/** A notice the server shows in every room (a paid broadcast): its sender and text. */
public class AllWorldModel {
    public String nickName;
    public String content;
}
