/*
 * Groups compile-time string keys, numeric limits and share-message text in one object, so they
 * are read as Constants.NAME without creating an instance.
 */
package com.quavarix.sound.generator.utils

object Constants {

    /**
     * Changing either key's string value would stop it matching any entries already stored under
     * the old value.
     */
    const val PREF_DARK_THEME: String = "pref_dark_theme"
    const val PREF_BOOKMARKS: String = "pref_bookmarks"

    const val FINE: String = "fine"
    const val EXACT: String = "exact"
    const val SLEEP: String = "sleep"
    const val LOCK: String = "SigGen:lock"
    const val TAG: String = "SigGen"
    const val KNOB: String = "knob"
    const val LEVEL: String = "level"
    const val WAVE: String = "wave"
    const val MUTE: String = "mute"
    const val STATE: String = "state"


    const val MAX_FINE: Int = 1000
    const val MAX_LEVEL: Int = 100


    const val MARGIN: Double = 1.0
    const val DELAY: Int = 250
    const val CHOOSE_ONE: String = "Share"
    /**
     * Ends with a newline, so text appended after it starts on its own line.
     */
    const val RECOMMEND_APPLICATION: String = "Let me recommend you this application\n"
    const val APP_LINK: String = "https://play.google.com/store/apps/details?id=com.quavarix.sound.generator"
}
