/*
 * Collects the title, message, button mode and listener through setters, and showDialog builds a
 * new alert from whatever was set. Confirm uses the system OK text and cancel the system Cancel
 * text.
 */
package com.calrovel.live.view;

import android.app.AlertDialog;
import android.content.Context;

/** A title and a message with confirm and cancel, or confirm alone after setSingleButtonMode. */
public class CustomDialog {

    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    private final Context context;
    private String title;
    private String message;
    /**
     * Once set, it holds for every later showDialog; nothing switches back to two buttons.
     */
    private boolean singleButton;
    private OnClickListener listener;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogMessage(String message) {
        this.message = message;
    }

    public void setSingleButtonMode() {
        singleButton = true;
    }

    public void setDialogClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm());
        if (!singleButton) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel());
        }
        builder.show();
    }
}
