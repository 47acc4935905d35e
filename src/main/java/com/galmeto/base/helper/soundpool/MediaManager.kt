/*
 * Keeps one SoundPool and a map from raw resource ids to loaded sound ids. Calling init with a
 * list creates the pool on first use and loads any new ids, and playSoundDefaltConfig looks an id
 * up and plays it. The single-argument init only stores the context, so nothing plays until the
 * list form has run.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/** Plays the app's short sounds. */
object MediaManager {
    private lateinit var context: Context
    private var soundPool: SoundPool? = null
    /** Raw resource id -> loaded sound id. */
    private val sounds = HashMap<Int, Int>()

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Loads the raw sounds into the pool; sounds already loaded are kept. */
    fun init(context: Context, rawIds: List<Int>) {
        init(context)
        // At most four sounds play at once; starting a fifth makes the pool stop the stream with
        // the lowest priority.
        val pool = soundPool ?: SoundPool.Builder().setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build().also { soundPool = it }
        for (id in rawIds) {
            if (!sounds.containsKey(id)) {
                sounds[id] = pool.load(this.context, id, 1)
            }
        }
    }

    /** Plays a loaded raw sound once at full volume; an unloaded one plays nothing. */
    fun playSoundDefaltConfig(rawId: Int) {
        val sound = sounds[rawId] ?: return
        soundPool?.play(sound, 1f, 1f, 1, 0, 1f)
    }
}
