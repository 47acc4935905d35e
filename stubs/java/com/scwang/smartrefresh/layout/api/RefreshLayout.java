package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x (no registry serves it): the layout a refresh listener is handed. */
public interface RefreshLayout {
    /** Ends the refresh the pull started. */
    RefreshLayout finishRefresh();
}
