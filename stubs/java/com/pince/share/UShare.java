package com.pince.share;

import android.app.Application;

/** Stand-in for the pince share SDK: keeps its configuration. */
public final class UShare {
    static ShareConfig config;
    static boolean agreed;

    private UShare() {
    }

    /** agreed: whether the user has accepted the privacy terms. */
    public static void a(Application application, ShareConfig shareConfig, boolean userAgreed) {
        config = shareConfig;
        agreed = userAgreed;
    }
}
