/*
 * Collects the message, confirm text and listener through setters, and showDialog builds a new
 * two-button alert from them each time. Cancel uses the system text.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;

/** Asks to confirm a PK step: the question and the confirm button's text come from the caller. */
public class PkToastDialog {

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private String content;
    private String confirmText;
    private OnClickListener listener;

    public PkToastDialog(Activity activity) {
        this.activity = activity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // No title is set; only the message is shown.
        new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
