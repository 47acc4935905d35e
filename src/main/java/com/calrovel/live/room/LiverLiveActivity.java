/*
 * The host's room activity. setViewData finds the pusher and asks the view model for the room's
 * entry info. When the info arrives, the stream starts on the room's first address, the IM group
 * is joined and the overlay fragment is shown. The overlay controls the pusher through the
 * NewChatRoomInterface methods. Ending the live stops the push, leaves the group and replaces the
 * overlay with the summary fragment; a room error shows a toast and closes the activity.
 */
package com.calrovel.live.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.application.App;
import com.calrovel.live.external.endlive.EndLiveFragment;
import com.calrovel.live.room.fragment.LiverLiveFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.imengine.ImEngine;
import com.pince.lifcycleliveav.pushPlayer.LifcycleTXLivePusher;

import java.io.Serializable;

/**
 * The host's live room: pushes the host's stream (the room's RTMP address) under the room's overlay,
 * LiverLiveFragment, whose settings drive the pusher. Leaving the room ends the live and shows the
 * server's summary (EndLiveFragment).
 */
public class LiverLiveActivity extends BaseActivity<LiveRoomViewModel> implements NewChatRoomInterface {
    private LifcycleTXLivePusher pusher;
    private LiveModel liveModel;
    /**
     * Reported back by isVideoEnabled; starts as true.
     */
    private boolean videoEnabled = true;

    /**
     * The room id travels as an Intent extra, which setViewData reads back.
     */
    public static void start(Activity activity, String avRoomId) {
        Intent intent = new Intent(activity, LiverLiveActivity.class);
        intent.putExtra("avRoomId", avRoomId);
        activity.startActivity(intent);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.liver_live_activity;
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected void observeLiveData() {
        viewModel.getEnterInfo().observe(this, enter -> {
            // liveModel must be set first, because startPush reads its stream address.
            liveModel = enter.getRoomInfo();
            startPush();
            viewModel.joinGroup(liveModel.getChatRoomId(), null);
            show(new LiverLiveFragment(), "liveModel", liveModel);
        });
        viewModel.getRoomError().observe(this, error -> {
            ToastUtils.show(this, error.getMessage());
            finish();
        });
        viewModel.getEndLiveData().observe(this, summary -> {
            // The push stops and the group is left before the summary replaces the overlay, so
            // nothing more is sent to the room.
            pusher.stopPush();
            ImEngine.getInstance().quitGroup(liveModel.getChatRoomId(), null);
            show(new EndLiveFragment(), "liveModel", summary);
        });
    }

    @Override
    protected void setViewData(Bundle extras) {
        // The pusher is looked up before loading starts, since the entry observer starts it as
        // soon as the info arrives.
        pusher = findViewById(R.id.livePusher);
        // the host's choice of a password room (PasswordFragmentDialog) goes with the room's opening
        viewModel.loadEnterInfo(extras.getString("avRoomId"), App.cryptCode == 1 ? App.secretPsd : "");
    }

    /**
     * Each call replaces whatever fragment is in the room frame, so the summary takes the
     * overlay's place. The value is passed as a Serializable argument under the given key.
     */
    private void show(Fragment fragment, String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.liverRoomFrame, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // The pusher is released before the activity's own teardown.
        pusher.onDestroy();
        super.onDestroy();
    }

    @Override
    public void startPush() {
        // Pushes only to the first stream address, and needs the room info already loaded, because
        // liveModel is null until then.
        pusher.startPush(liveModel.getSteamurl().get(0));
    }

    @Override
    public void stopPush() {
        pusher.stopPush();
    }

    /** The room fragment passes whether the microphone is closed, so true silences it. */
    @Override
    public void setAudioEnabled(boolean enabled) {
        pusher.setMute(enabled);
    }

    @Override
    public boolean isAudioEnabled() {
        // Returns the mute state, the same sense setAudioEnabled takes.
        return pusher.isMute();
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    @Override
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    @Override
    public void switchCamera() {
        pusher.switchCamera();
    }

    @Override
    public void setMirror(boolean mirror) {
        pusher.setMirror(mirror);
    }

    /** Leaving the room: the host's live ends. */
    @Override
    public void setCameraFacing(boolean front) {
        viewModel.endLive();
    }

    /**
     * The host's room takes no action on these room callbacks.
     */
    @Override
    public void onRoomEntered(String roomInfo, String roomId, String anchorAvatar) {
    }

    @Override
    public void onRoomClosed() {
    }

    @Override
    public void onUserJoined(String uid) {
    }

    @Override
    public void onMessageReceived(String message) {
    }

    @Override
    public void onLiveModelLoaded(LiveModel liveModel) {
    }

    @Override
    public void onResume2() {
    }

    @Override
    public void onPause2() {
    }
}
