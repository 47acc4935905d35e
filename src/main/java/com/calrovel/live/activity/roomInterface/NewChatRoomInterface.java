package com.calrovel.live.activity.roomInterface;

import com.galmeto.base.bean.live.LiveModel;

/**
 * Room, user, message, gift and error data are all passed as plain Strings. onLiveModelLoaded is
 * the only method here that takes a typed model.
 */
public interface NewChatRoomInterface {
    void onRoomEntered(String roomInfo, String roomId, String anchorAvatar);

    void onRoomClosed();

    void onUserJoined(String uid);

    void onUserLeft(String uid);

    void onMessageReceived(String message);

    void onGiftReceived(String gift);

    void setVideoEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void startPush();

    void stopPush();

    void release();

    void showError(String error);

    void showToast(String message);

    void onLiveModelLoaded(LiveModel liveModel);

    void onResume2();

    void onPause2();

    void switchCamera();

    void setMirror(boolean mirror);

    void setCameraFacing(boolean front);

    void showMenu();

    boolean isVideoEnabled();

    boolean isAudioEnabled();
}
