package com.pince.permission;

import android.app.Activity;

/** Stand-in for the pince permission library: the helper an activity hands out. */
public class PermissionHelper {
    protected final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
