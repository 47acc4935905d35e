/*
 * These are plain vals rather than const, so Java code reads them through getters on the objects.
 */
package com.galmeto.base.constants

/** Names of the settings files and their keys. */
object SPConstant {
    /** The viewer's room sound switch (a VoiceAudienceModel as JSON). */
    object VoiceAudience {
        val spName = "voice_audience"
        val KEY_UID = "voice"
    }
}
