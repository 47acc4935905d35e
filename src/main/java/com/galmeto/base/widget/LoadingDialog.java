/*
 * Wraps one reusable ProgressDialog. Showing creates it on first use and updates its message each
 * time, and cancelling dismisses it only when it is visible.
 */
package com.galmeto.base.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The loading dialog a screen shows while its view model works. */
public class LoadingDialog {
    private ProgressDialog dialog;

    public void showLoadingDialog(Context context, String message) {
        // A finishing activity can no longer host a new window, so the call returns without
        // showing anything.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Built once with the first context and reused afterwards. Because it is not cancelable,
        // the back key and outside touches cannot close it.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public void cancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
