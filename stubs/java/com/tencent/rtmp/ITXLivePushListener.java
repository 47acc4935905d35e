package com.tencent.rtmp;

import android.os.Bundle;

/** Part of the cloud live SDK stand-in: receives the pusher's events (TXLiveConstants.PUSH_*). */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);
}
