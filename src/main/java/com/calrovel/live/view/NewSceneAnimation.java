/*
 * Plays gift scenes one after another through a queue of runnables. enqueue adds a scene and
 * starts playback when idle. next shows the head of the queue and schedules itself SHOW_MS later,
 * and when the queue is empty it hides the last container and stops. The queue and flags are used
 * without locking, so they rely on callers and the handler both running on the main thread.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.base.bean.live.GiftAnimationModel;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The full-scene animation of big gifts: one at a time, each shown for a few seconds with its
 * line ("A 送给 B 跑车"), the next queued behind it.
 */
public class NewSceneAnimation {
    private static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<Runnable> pending = new ArrayDeque<>();
    /**
     * The container from the most recent enqueue, hidden when the queue runs dry and on clear.
     */
    private View sceneView;
    /**
     * True from the first scene until next finds the queue empty, so later enqueues only wait
     * their turn.
     */
    private boolean playing;

    public NewSceneAnimation(Context context) {
    }

    /** userName is the host's, the receiver when the gift names none. */
    public void show(String userName, SVGAImageView anim, TextView content, GiftAnimationModel model,
                     RelativeLayout view, Context context) {
        // An empty or null otherName falls back to userName.
        String receiver = TextUtils.isEmpty(model.otherName) ? userName : model.otherName;
        enqueue(view, anim, content, model.getUserName() + " 送给 " + receiver + " " + model.getName());
    }

    protected void enqueue(View view, View anim, TextView content, String line) {
        sceneView = view;
        // The scene holds its views and line; nothing shows until next polls it.
        pending.add(() -> {
            content.setText(line);
            anim.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        });
        if (!playing) {
            next();
        }
    }

    private void next() {
        Runnable scene = pending.poll();
        playing = scene != null;
        if (scene == null) {
            // Only the container is hidden; anim keeps the visibility the scene gave it.
            sceneView.setVisibility(View.GONE);
            return;
        }
        scene.run();
        // Each scene stays three seconds, so three queued gifts finish after nine.
        handler.postDelayed(this::next, SHOW_MS);
    }

    public void clear() {
        pending.clear();
        // Removes the pending next call, so a cleared queue does not start again.
        handler.removeCallbacksAndMessages(null);
        playing = false;
        if (sceneView != null) {
            sceneView.setVisibility(View.GONE);
        }
    }
}
