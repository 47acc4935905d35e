/*
 * Shows the given strings as a list in an alert. Tapping one passes that string to the callback's
 * onItemClick, and Cancel closes the dialog without calling it.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.calrovel.live.funaction.AdapterItemCallBack;

import java.util.List;

/** A list of choices (the report reasons); the picked one goes to the callback. */
public class DialogchangHeadImage {

    public void show(Activity activity, AdapterItemCallBack callBack, List<String> items) {
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> callBack.onItemClick(items.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
