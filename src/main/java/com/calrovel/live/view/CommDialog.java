/*
 * Shows an alert and keeps it so that dismiss can close it later. showDefault fills in the fixed
 * web sign-in wording and makes the dialog non-cancelable.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/** A prompt with a confirm button (in colorRes) and, unless its text is empty, a cancel button; the callback may be null. */
public class CommDialog {
    /**
     * Only the most recent dialog is kept; showing again replaces the reference to the earlier
     * one.
     */
    private AlertDialog dialog;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public void show(Activity activity, String title, String message, boolean cancelable, int colorRes,
                     String confirmText, String cancelText, Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(confirmText, (d, which) -> {
                    // The null check lets a caller show the prompt without handling the answer.
                    if (callback != null) callback.onConfirm();
                });
        // An empty or null cancel text leaves the dialog with a single button.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (callback != null) callback.onCancel();
            });
        }
        dialog = builder.show();
        // Colouring must follow show, because the button exists only once the dialog has been
        // created.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, colorRes));
    }

    /** The web sign-in prompt: keep using this device (confirm) or sign out (cancel). */
    public void showDefault(Activity activity, String title, int colorRes, Callback callback) {
        // Not cancelable, so back and outside touches cannot close it without an answer.
        show(activity, title, "您的账号已在网页端登录，是否继续在本机使用？", false, colorRes, "继续使用", "退出登录", callback);
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) dialog.dismiss();
    }
}
