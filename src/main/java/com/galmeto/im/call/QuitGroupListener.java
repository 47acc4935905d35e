/*
 * The error method takes the group id first, unlike JoinGroupListener.
 */
package com.galmeto.im.call;

/** Outcome of quitting an IM group. */
public interface QuitGroupListener {
    void onQuitGroupError(String groupId, int code, String desc);

    void onQuitGroupSuccess(String groupId);
}
