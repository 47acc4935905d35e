package com.pince.ut;

import android.content.res.Resources;

/** Stand-in for the pince utility library's view helpers: dp to pixels on the system's density. */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
