package com.pince.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pince.ut.AppCache;

/** Stand-in for the pince toast library: shows a short toast on the main thread; empty text shows none. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context target = context != null ? context.getApplicationContext() : AppCache.getContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(target, message, Toast.LENGTH_SHORT).show());
    }

    public static void a(Context context, String message) {
        show(context, message);
    }
}
