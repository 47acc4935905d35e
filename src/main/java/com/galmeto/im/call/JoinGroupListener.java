/*
 * Success passes the joined group's id; failure adds an error code and message.
 */
package com.galmeto.im.call;

/** Outcome of joining an IM group; rid is the group asked for. */
public interface JoinGroupListener {
    void onJoinGroupSuccess(String groupId);

    void onJoinGroupError(int errno, String errmsg, String rid);
}
