/*
 * Sets window and status-bar flags on an activity, or on a fragment's activity when it is
 * attached.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/** Window set-up the screens share. */
public class PubUtils {

    /** The status bar over the page's screen: dark icons for a light page, or light icons. */
    public static void configFragment(Fragment fragment, boolean darkIcons) {
        Activity activity = fragment.getActivity();
        // A fragment not attached to an activity is left alone.
        if (activity != null) {
            setStatusBar(activity, darkIcons);
        }
    }

    /** The status bar over an activity: dark icons for a light page, or light icons. */
    public static void setStatusBar(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other visibility flags read from the decor
        // view are kept.
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A full-screen page: laid out under a see-through status bar. */
    public static void initWindow(Activity activity) {
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // This replaces all visibility flags, which clears any light-status-bar bit set before, so
        // call setStatusBar after initWindow.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** A room's screen: full screen, kept on while watching. */
    public static void setupActivity(Activity activity) {
        // These flags are added to the window's existing ones rather than replacing them.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
