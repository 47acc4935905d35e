package com.galmeto.base.helper.soundpool

import android.content.Context

/** Plays the app's short sounds. */
object MediaManager {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
