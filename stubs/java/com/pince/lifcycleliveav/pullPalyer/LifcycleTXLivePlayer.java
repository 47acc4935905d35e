package com.pince.lifcycleliveav.pullPalyer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pince.lifcycleliveav.em.PlayAutoAdjust;
import com.tencent.rtmp.TXLivePlayer;

/**
 * Stand-in for the in-house live library's pull player view, which wraps the cloud live SDK's
 * TXLivePlayer (its stand-in plays no video): plays a stream address and hands the SDK player's
 * events to its controller.
 */
public class LifcycleTXLivePlayer extends FrameLayout implements ILivePlayer {
    private TXLivePlayer mTxLivePlayer;
    private IPullPlayController controller;

    public LifcycleTXLivePlayer(Context context) {
        this(context, null);
    }

    public LifcycleTXLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the SDK player on the first call. */
    public void initPlayer() {
        if (mTxLivePlayer == null) {
            mTxLivePlayer = new TXLivePlayer(getContext());
            mTxLivePlayer.setPlayListener((event, param) -> {
                if (controller != null) {
                    controller.onPlayEvent(event, param);
                }
            });
        }
    }

    public void setPullPlayController(IPullPlayController controller) {
        this.controller = controller;
        controller.onAttach(this);
    }

    /** Latency and decoding settings: without video they change nothing here. */
    public void setPlayAutoAdjust(PlayAutoAdjust mode) {
    }

    public void setTXLivePlayConfig(boolean enable) {
    }

    /** rtmp:// addresses play as RTMP, others as HTTP-FLV; the SDK player's result (0: started). */
    public int startPlay(String url) {
        initPlayer();
        boolean rtmp = url != null && url.startsWith("rtmp://");
        return mTxLivePlayer.startPlay(url, rtmp ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    public void setPause(boolean pause) {
        if (mTxLivePlayer != null) {
            if (pause) {
                mTxLivePlayer.pause();
            } else {
                mTxLivePlayer.resume();
            }
        }
    }

    public TXLivePlayer getMTxLivePlayer() {
        return mTxLivePlayer;
    }

    /** The screen's end: stops playing. */
    public void onDestroy() {
        destroy();
    }

    public void destroy() {
        if (mTxLivePlayer != null) {
            mTxLivePlayer.stopPlay(true);
        }
    }
}
