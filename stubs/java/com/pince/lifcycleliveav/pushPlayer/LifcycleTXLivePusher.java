package com.pince.lifcycleliveav.pushPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXLivePusher;

/**
 * Stand-in for the in-house live library's push view, which wraps the cloud live SDK's
 * TXLivePusher (its stand-in sends no media): pushes to an address and tells its controller the
 * push began and stopped. The microphone switch is kept as state; camera and mirror switches have no device here.
 */
public class LifcycleTXLivePusher extends FrameLayout {
    private TXLivePusher mTxLivePusher;
    private IPushController controller;
    private boolean mute;

    public LifcycleTXLivePusher(Context context) {
        this(context, null);
    }

    public LifcycleTXLivePusher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPushController(IPushController controller) {
        this.controller = controller;
    }

    /** The SDK pusher's result (0: started, -1: no rtmp:// address). */
    public int startPush(String url) {
        if (mTxLivePusher == null) {
            mTxLivePusher = new TXLivePusher(getContext());
            mTxLivePusher.setPushListener((event, param) -> {
                if (controller != null) {
                    controller.onPushEvent(event, param);
                }
            });
        }
        return mTxLivePusher.startPusher(url);
    }

    public void stopPush() {
        if (isPushing()) {
            mTxLivePusher.stopPusher();
            if (controller != null) {
                controller.onPushStop();
            }
        }
    }

    public boolean isPushing() {
        return mTxLivePusher != null && mTxLivePusher.isPushing();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void switchCamera() {
    }

    public void setMirror(boolean mirror) {
    }

    /** The screen's end: stops pushing. */
    public void onDestroy() {
        stopPush();
    }
}
