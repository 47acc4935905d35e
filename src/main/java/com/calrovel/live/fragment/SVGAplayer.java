/*
 * Keeps a FIFO queue of raw effect messages and a playing flag. play enqueues an effect and starts
 * next only when idle. next pops one entry, shows the view, sets the name and decodes the movie,
 * and both the movie's callback and decode errors call next again. When the queue runs dry, next
 * hides the view and clears playing, and stop empties everything at once.
 */
package com.calrovel.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovel.live.utils.SVGAPlayUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Plays the room's entry effects one after another: each is a room message whose msg holds the SVGA
 * movie, the user's nickName and the colour of the name shown with it.
 */
public class SVGAplayer extends Fragment {
    private final LinkedList<String> queue = new LinkedList<>();
    private SVGAImageView movie;
    private TextView name;
    private boolean playing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        movie = new SVGAImageView(inflater.getContext());
        movie.setCallback(this::next);
        name = new TextView(inflater.getContext());
        root.addView(movie);
        root.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until next has something to play.
        root.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // next and stop check movie for null, so nothing touches the destroyed view.
        movie = null;
    }

    /** Plays the effect after those already waiting. */
    public void play(String data) {
        queue.add(data);
        if (!playing) {
            next();
        }
    }

    public void stop() {
        queue.clear();
        playing = false;
        if (movie != null) {
            movie.stopAnimation();
            getView().setVisibility(View.GONE);
        }
    }

    private void next() {
        String data = queue.poll();
        // With no view, the entry is still taken off the queue and playing stays false, so that
        // effect is skipped.
        playing = data != null && movie != null;
        if (movie == null) {
            return;
        }
        getView().setVisibility(playing ? View.VISIBLE : View.GONE);
        if (!playing) {
            return;
        }
        JSONObject effect;
        try {
            effect = new JSONObject(new JSONObject(data).optString("msg"));
            // Color.parseColor throws on an empty or unknown colour, and bad JSON throws too;
            // either way this entry is skipped in favour of the next one.
            name.setTextColor(Color.parseColor(effect.optString("nameColor")));
        } catch (Exception e) {
            next();
            return;
        }
        name.setText(effect.optString("nickName") + " 来了");
        SVGAPlayUtil.getInstance().decode(getContext(), effect.optString("svga"), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The decode can finish after the view is destroyed, so movie is checked again
                // here.
                if (movie != null) {
                    movie.setVideoItem(videoItem);
                    movie.startAnimation();
                }
            }

            @Override
            public void onError() {
                next();
            }
        });
    }
}
