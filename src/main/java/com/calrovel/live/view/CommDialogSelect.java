/*
 * init must come before show. init stores the activity and the colour and prepares a three-button
 * builder, and each show creates a new dialog from that builder.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

/** A prompt with confirm (in colorRes), "never remind" and cancel, each told to the callback. */
public class CommDialogSelect {

    public interface Callback {
        void onConfirm();

        void onNeverRemind();

        void onCancel();
    }

    private Activity activity;
    private int colorRes;
    /**
     * Null until init, so show depends on init having run.
     */
    private AlertDialog.Builder builder;

    public void init(Activity activity, String title, String message, String neverText, boolean cancelable, int colorRes,
                     String confirmText, String cancelText, Callback callback) {
        this.activity = activity;
        this.colorRes = colorRes;
        // The neutral button carries the never-remind choice. Each button calls its own callback
        // method, so callback must not be null.
        builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirmText, (dialog, which) -> callback.onConfirm())
                .setNeutralButton(neverText, (dialog, which) -> callback.onNeverRemind())
                .setNegativeButton(cancelText, (dialog, which) -> callback.onCancel());
    }

    public void show() {
        // Every call creates a new dialog from the same builder and colours its confirm button
        // after creation.
        builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, colorRes));
    }
}
