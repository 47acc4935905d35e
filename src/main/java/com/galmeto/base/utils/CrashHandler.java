/*
 * Process-wide crash logger. init points the log at the app's private files directory and installs
 * the singleton as the default handler, keeping the handler it replaces. Each crash is then
 * appended to the file and handed on.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Writes an uncaught exception to files/crash.log, then lets the previous handler end the app. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File logFile;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "crash.log");
        // Read before the set below, so previous holds the earlier handler, not this one.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Append mode keeps earlier crashes. The writer is closed, and so flushed, before the
        // handoff, and a write failure is only logged so the chain still runs.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            error.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashHandler", "cannot write " + logFile, e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
