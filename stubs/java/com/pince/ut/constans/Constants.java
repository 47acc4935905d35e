package com.pince.ut.constans;

/** Stand-in for the pince utility library: whether the app runs as a debug build. */
public final class Constants {
    public static boolean a;

    private Constants() {
    }
}
