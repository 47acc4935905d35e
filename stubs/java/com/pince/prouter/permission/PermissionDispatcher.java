package com.pince.prouter.permission;

/** Stand-in for the pince router's permission dispatcher: runs the app's set-up. */
public final class PermissionDispatcher {
    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    private PermissionDispatcher() {
    }

    public static PermissionDispatcher a() {
        return INSTANCE;
    }

    public void a(Runnable setup) {
        setup.run();
    }
}
