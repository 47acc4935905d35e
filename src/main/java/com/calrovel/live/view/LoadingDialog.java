/*
 * Keeps at most one library loading dialog in a static field. show closes any previous dialog
 * before opening a new one, and dismiss closes the dialog and forgets it.
 */
package com.calrovel.live.view;

import android.app.Activity;

/** One loading dialog at a time, shown over the given screen. */
public class LoadingDialog {
    private static com.galmeto.base.widget.LoadingDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        // A null activity only closes the current dialog.
        if (activity != null) {
            dialog = new com.galmeto.base.widget.LoadingDialog();
            dialog.showLoadingDialog(activity, "");
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.cancelLoadingDialog();
            dialog = null;
        }
    }
}
