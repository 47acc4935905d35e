/*
 * Builds and shows a two-button alert in one call, then colours the confirm button; the callback
 * hears which button was pressed.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

/** Asks for the real-name check: the confirm button (in colorRes) and the cancel button tell the callback. */
public class AuthDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public void show(Activity activity, String title, String message, boolean cancelable, int colorRes,
                     String confirmText, String cancelText, Callback callback) {
        // When the dialog is cancelable, closing it with back or an outside touch calls neither
        // callback method.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirmText, (d, which) -> callback.onConfirm())
                .setNegativeButton(cancelText, (d, which) -> callback.onCancel())
                .show();
        // getButton returns the button only after show has created the dialog, so the colouring
        // must follow show. colorRes is a colour resource id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, colorRes));
    }
}
