/*
 * Runs as a posted task that compares the server's version code with the installed one and shows a
 * prompt only when the server's is higher.
 */
package com.calrovel.live.external.tab.menu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.calrovel.live.R
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.UpDataModel

/** Offers the server's version when it is newer than the app: the prompt's confirm opens its download address. */
class UpDataRunnable(private val model: UpDataModel, private val activity: Activity) : Runnable {
    override fun run() {
        // model.code must be an integer string. With an installed code of 12, a code of "12" shows
        // nothing and "13" shows the prompt; a finishing activity also gets nothing.
        if (activity.isFinishing || Integer.valueOf(model.code) <= Utility.getVersionCode(activity)) return
        AlertDialog.Builder(activity).setMessage(R.string.tab_update)
            .setPositiveButton(R.string.tab_update_now) { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url))) }
            .setNegativeButton(R.string.tab_update_later, null)
            .show()
    }
}
