package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cloud live SDK's pusher (TXLiteAVSDK's TXLivePusher), as on a device with no
 * camera or microphone: pushing to an rtmp:// address reports connect and push begin on the main
 * thread; stopping ends it. No media is sent.
 */
public class TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** 0 when pushing starts, -1 for an address that is no rtmp:// one. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        // Pushing always starts here without contacting any server, while the real pusher reports
        // a network error when it cannot connect.
        pushing = true;
        main.post(() -> {
            for (int event : new int[]{TXLiveConstants.PUSH_EVT_CONNECT_SUCC, TXLiveConstants.PUSH_EVT_PUSH_BEGIN}) {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_DESCRIPTION, url);
                if (pushing && listener != null) {
                    listener.onPushEvent(event, param);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }
}
