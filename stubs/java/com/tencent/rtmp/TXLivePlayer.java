package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the cloud live SDK's player (TXLiteAVSDK's TXLivePlayer), as on a device but with
 * no video. A live stream address names the backend's host and the host uid of the room, as the
 * backend hands them out (rtmp://HOST/live/UID, http://HOST/live/UID.flv). Playing asks that
 * backend's /live/isLiving every two seconds: while the room is live it reports connect, stream
 * begin, first frame and play begin once; when the room is no longer live, play end; a room that
 * is not live at the start or a backend that stops answering, net disconnect. Events arrive on the
 * main thread.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private static final Pattern STREAM = Pattern.compile("(rtmp|https?)://([^/]+)/live/(\\w+?)(\\.flv)?");
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private ScheduledExecutorService watcher;
    private boolean playing;
    /** No sound here; the setting is only kept. */
    private boolean mute;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when playing starts, -1 for an address that is no live stream, -2 for a type that does not fit it. */
    public int startPlay(String url, int type) {
        stopPlay(true);
        Matcher m = STREAM.matcher(url == null ? "" : url);
        if (!m.matches()) {
            return -1;
        }
        boolean rtmp = "rtmp".equals(m.group(1));
        if (rtmp ? type != PLAY_TYPE_LIVE_RTMP || m.group(4) != null : type != PLAY_TYPE_LIVE_FLV || m.group(4) == null) {
            return -2;
        }
        String api = "http://" + m.group(2) + "/live/isLiving";
        String uid = m.group(3);
        ScheduledExecutorService w = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "TXLivePlayer");
            t.setDaemon(true);
            return t;
        });
        watcher = w;
        boolean[] began = {false};
        w.scheduleWithFixedDelay(() -> {
            Boolean live = isLiving(api, uid);
            if (!began[0] && Boolean.TRUE.equals(live)) {
                began[0] = true;
                report(w, TXLiveConstants.PLAY_EVT_CONNECT_SUCC, TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN,
                        TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
            } else if (live == null || !began[0]) {
                report(w, TXLiveConstants.PLAY_ERR_NET_DISCONNECT);
            } else if (!live) {
                report(w, TXLiveConstants.PLAY_EVT_PLAY_END);
            }
        }, 0, 2, TimeUnit.SECONDS);
        return 0;
    }

    /**
     * clearLastFrame is ignored here because there is no view, while in the real player it decides
     * whether the last frame stays on screen.
     */
    public int stopPlay(boolean clearLastFrame) {
        if (watcher != null) {
            watcher.shutdownNow();
            watcher = null;
        }
        playing = false;
        return 0;
    }

    /**
     * Pause and resume do nothing here, so the room check goes on, while the real player halts and
     * restarts the stream.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Posts the events of the play w; an ending event also ends w. Events of a stopped play are dropped. */
    private void report(ScheduledExecutorService w, int... events) {
        int last = events[events.length - 1];
        if (last == TXLiveConstants.PLAY_EVT_PLAY_END || last == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            w.shutdown();
        }
        main.post(() -> {
            if (watcher != w) {
                return;
            }
            playing = !w.isShutdown();
            if (!playing) {
                watcher = null;
            }
            for (int event : events) {
                Bundle param = new Bundle();
                // The description here is just the event number as text, while the real player
                // gives a readable message.
                param.putString(TXLiveConstants.EVT_DESCRIPTION, String.valueOf(event));
                if (listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }

    /** The backend's answer for the host uid, or null when it cannot be asked. */
    private static Boolean isLiving(String api, String uid) {
        Request request = new Request.Builder().url(api).post(new FormBody.Builder().add("uid", uid).build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            return answer.getInt("code") == 200 && answer.getJSONObject("data").getBoolean("isLive");
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }
}
