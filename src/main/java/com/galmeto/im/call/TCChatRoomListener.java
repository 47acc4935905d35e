/*
 * Callback set for one IM group in which every method has a default, so implementers override only
 * the events they need. A caller that invokes only the room's names still reaches implementations
 * written under the home screen's names. The remaining events have no forwarding and are dropped
 * unless overridden.
 */
package com.galmeto.im.call;

import com.tencent.imsdk.TIMUserProfile;

/**
 * Told of one IM group's traffic on the main thread (ImEngine.setChatRoomListener / addChatRoomListener).
 * Every method has an empty default, so the room overrides the ones under its names and the home screen
 * the ones under its names; where one event has two names, the room's name passes it on to the other.
 */
public interface TCChatRoomListener {
    /** A member's message (data: the JSON an ImEngine send made); type is its element type (TIMElemType ordinal). */
    default void onGroupMsgReceived(int type, String groupId, TIMUserProfile sender, String data) {
        // An override of onGroupMsgReceived replaces this forwarding. An onGroupEvent override
        // then sees nothing unless that override forwards itself.
        onGroupEvent(type, groupId, sender, data);
    }

    /** onGroupMsgReceived under the home screen's name. */
    default void onGroupEvent(int type, String groupId, TIMUserProfile sender, String data) {
    }

    /** The server's own message to the group (a group system message with custom data). */
    default void onRoomSystemMsg(String groupId, String data) {
        // The same rule holds here: overriding onRoomSystemMsg cuts off onCustomMsg.
        onCustomMsg(groupId, data);
    }

    /** onRoomSystemMsg under the home screen's name. */
    default void onCustomMsg(String groupId, String data) {
    }

    /** A text message in the group (the server's commands in the big group). */
    default void onReceiveMsg(String groupId, String msg) {
    }

    /** The group was dismissed. */
    default void onGroupDeleted(String groupId, String data) {
    }

    /** A message to this user alone. */
    default void onC2CMsgReceived(int type, String sender, TIMUserProfile profile, String data) {
    }
}
