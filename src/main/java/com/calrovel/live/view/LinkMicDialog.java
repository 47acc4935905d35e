/*
 * Shows a one-off alert. With a callback it has OK and Cancel, which report to the callback;
 * without one it has only OK, which just closes it.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;

/** A link-mic prompt or notice; the callback (null for a notice) hears confirm or cancel. */
public class LinkMicDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public void show(Activity activity, String title, String message, Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A null callback makes the dialog a plain notice.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                });
        if (callback != null) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel());
        }
        builder.show();
    }
}
