/*
 * Opens the web game dialog at a url and passes room messages on to the page.
 */
package com.calrovel.live.game

import android.os.Bundle

/** The web game page over the room; the room's game messages are handed to the page. */
class GameWebDialogFragment : WebGameDialog() {

    companion object {
        /**
         * The url is kept as the "loadUrl" argument, so it survives the fragment being recreated.
         */
        fun newInstance(url: String) = GameWebDialogFragment().apply { arguments = Bundle().apply { putString("loadUrl", url) } }
    }

    fun sendMessage(message: String) {
        sendPourInfo(message)
    }
}
