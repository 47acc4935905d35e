package com.pince.toast;

/** Stand-in for the pince toast library: runs the app's toast set-up. */
public final class ToastFactory {
    private ToastFactory() {
    }

    public static void a(Runnable setup) {
        setup.run();
    }
}
