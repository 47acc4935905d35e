/*
 * Declares what an implementer provides: handling for room events (entry, closing, users joining
 * and leaving, messages, gifts), stream push control, camera settings, audio and video switches,
 * and resume and pause hooks.
 */
package com.calrovel.live.activity.roomInterface;

import com.galmeto.base.bean.live.LiveModel;

public interface NewChatRoomInterface {
    void onRoomEntered(String roomInfo, String roomId, String anchorAvatar);

    void onRoomClosed();

    void onUserJoined(String uid);

    /**
     * A method with an empty default body is optional, so an implementer that does not override it
     * ignores that call.
     */
    default void onUserLeft(String uid) {
    }

    void onMessageReceived(String message);

    default void onGiftReceived(String gift) {
    }

    void setVideoEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void startPush();

    void stopPush();

    default void release() {
    }

    default void showError(String error) {
    }

    default void showToast(String message) {
    }

    void onLiveModelLoaded(LiveModel liveModel);

    void onResume2();

    void onPause2();

    void switchCamera();

    void setMirror(boolean mirror);

    void setCameraFacing(boolean front);

    default void showMenu() {
    }

    boolean isVideoEnabled();

    boolean isAudioEnabled();

    default void stopPlay() {
    }
}
