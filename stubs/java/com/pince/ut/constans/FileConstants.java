package com.pince.ut.constans;

import android.content.Context;

import java.io.File;

/** Stand-in for the pince utility library: the app's own file folder. */
public final class FileConstants {
    public static File root;

    private FileConstants() {
    }

    public static void a(Context context) {
        root = context.getFilesDir();
    }
}
