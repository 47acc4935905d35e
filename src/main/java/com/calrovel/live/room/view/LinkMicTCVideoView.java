/*
 * Owns one pusher view, hidden until a push starts. setLinkMicPushUrl starts the push and sets
 * linking only when startPush returns 0; the pusher's push-begin event then tells the listener the
 * link was accepted. stopLinkMic is the only way out: it does nothing unless linking is set, and
 * otherwise stops the push, hides the view and asks the room to replay its stream. bindPlayer and
 * the lifecycle's ON_DESTROY both end a running link, bindPlayer only when the avRoomId changes.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calrovel.live.model.linkmic.LinkMicRequestModel;
import com.galmeto.base.bean.live.LiveModel;
import com.pince.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.pince.lifcycleliveav.pushPlayer.IPushController;
import com.pince.lifcycleliveav.pushPlayer.LifcycleTXLivePusher;
import com.tencent.rtmp.TXLiveConstants;

/**
 * The viewer's link-mic window: pushes the viewer's own camera to the push address the server gave
 * while the link lasts. A link belongs to its room: binding another room's player ends it.
 */
public class LinkMicTCVideoView extends FrameLayout implements LifecycleObserver {

    /** What the room's screen does for a link mic and for its player. */
    public interface OnLinkMicListener {
        void onLinkMicRequest(LinkMicRequestModel msg);

        void showLinkMicMessage(String message);

        void onLinkMicAccepted();

        void onLinkMicPushUrl(String message);

        void onAvRoomIdChanged(String oldAvRoomId, String newAvRoomId);

        /** Plays the room's stream again after a link. */
        void replayPush();

        void replayLive(String url);

        void resumeLive();

        void showLiveStopState();

        void showLiveStopToast();

        void destroyPlayer();

        void onAccountBanned(String tip);

        void onForceLogout(String tip);
    }

    /**
     * Child view that does the camera push; it is created once and lives as long as this view.
     */
    private final LifcycleTXLivePusher pusher;
    private OnLinkMicListener listener;
    private LiveModel room;
    /**
     * True only between a successful startPush and stopLinkMic, which keeps stopLinkMic from
     * stopping the push or replaying twice.
     */
    private boolean linking;

    public LinkMicTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pusher = new LifcycleTXLivePusher(context);
        addView(pusher);
        setVisibility(GONE);
        pusher.setPushController(new IPushController() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Only the push-begin event is acted on; every other push event is ignored.
                if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN && listener != null) {
                    listener.onLinkMicAccepted();
                }
            }

            @Override
            public void onPushStop() {
            }
        });
    }

    public void setOnLinkMicListener(OnLinkMicListener listener) {
        this.listener = listener;
    }

    /** The player now showing room (the host's side when isLiver). */
    public void bindPlayer(LifcycleTXLivePlayer player, LiveModel room, boolean isLiver) {
        // A link ends only when both the old and the new room are known and their avRoomId differ;
        // the first bind, or a null room, never ends one.
        if (this.room != null && room != null && !this.room.getAvRoomId().equals(room.getAvRoomId())) {
            stopLinkMic(0, false);
        }
        this.room = room;
    }

    /** Starts the link: pushes to the address the server gave. */
    public void setLinkMicPushUrl(String pushUrl) {
        // On a nonzero result, linking stays false and the view stays hidden.
        if (pusher.startPush(pushUrl) != 0) {
            if (listener != null) {
                listener.showLinkMicMessage("连麦失败");
            }
            return;
        }
        linking = true;
        setVisibility(VISIBLE);
    }

    /** Whether a link is on (the room's paging waits for it to end). */
    public boolean getIsMultiLinkMic() {
        return linking;
    }

    /** Ends the link; notify tells the viewer it ended. The room's stream plays again. */
    public void stopLinkMic(int reason, boolean notify) {
        if (!linking) {
            return;
        }
        linking = false;
        pusher.stopPush();
        setVisibility(GONE);
        if (listener != null) {
            if (notify) {
                listener.showLinkMicMessage("连麦已结束");
            }
            // replayPush runs whether notify is true or false; notify only controls the message.
            listener.replayPush();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        stopLinkMic(0, false);
        // stopLinkMic runs first so it can still ask for the replay; the listener is then dropped
        // so nothing calls the room after destroy.
        listener = null;
    }
}
