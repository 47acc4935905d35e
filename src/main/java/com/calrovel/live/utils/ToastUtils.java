/*
 * Shows a short toast through the application context, and does nothing when the context or the
 * text is null.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts from any screen. */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
