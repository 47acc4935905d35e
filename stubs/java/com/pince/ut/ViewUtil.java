package com.pince.ut;

import android.content.res.Resources;

/** Stand-in for the pince utility library's view helpers. */
public class ViewUtil {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
