package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRecyclerView (no registry serves it): a RecyclerView whose pull-to-refresh and
 * load-more switches are kept; this app turns both off.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * These flags are only stored; XRecyclerView adds a refresh header and a load-more footer that
     * they switch.
     */
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }
}
