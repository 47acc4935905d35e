/*
 * Gives subclasses a main-thread Handler to post to. Messages reach handleMessage only while the
 * fragment is added, and onDestroy drops whatever is still queued.
 */
package com.calrovel.live.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's plain fragments: a main-thread handler whose messages reach
 * {@link #handleMessage(Message)}, and a click listener subclasses extend.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                BaseFragment.this.handleMessage(msg);
            }
        }
    };

    public void handleMessage(Message message) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so none of them runs after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
