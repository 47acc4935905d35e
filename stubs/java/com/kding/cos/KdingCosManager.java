package com.kding.cos;

import android.content.Context;

import com.pince.renovace2.Renovace;
import com.pince.renovace2.ResultCallback;

import java.io.File;
import java.io.IOException;

import okio.Okio;

/** Stand-in for the log upload to cloud storage: sends the app's log file (files/crash.log) to the backend's /log/upload. */
public class KdingCosManager {
    public static void uploadLog(Context context, String uid) {
        File log = new File(context.getFilesDir(), "crash.log");
        String text;
        try {
            text = log.exists() ? Okio.buffer(Okio.source(log)).readUtf8() : "";
        } catch (IOException e) {
            text = "";
        }
        Renovace.h().a("/log/upload").b("uid", uid).b("log", text).a(new ResultCallback<Object>() {
            @Override
            public void a(Object result) {
            }
        });
    }
}
