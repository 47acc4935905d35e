package com.tencent.rtmp;

import android.os.Bundle;

/** Part of the cloud live SDK stand-in: receives the player's events (TXLiveConstants.PLAY_*). */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);
}
