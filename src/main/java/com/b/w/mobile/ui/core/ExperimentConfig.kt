package com.b.w.mobile.ui.core

import prefs.Prefs

/** The A/B group this install belongs to for the magnifier: drawn at random on the first read, then kept in the preferences. */
object ExperimentConfig {
    const val KEY_GROUP = "magnifier_group"

    fun currentGroup(): String = Prefs.getString(KEY_GROUP, "").ifEmpty {
        listOf("magnifier_a", "magnifier_b", "magnifier_c").random().also { Prefs.putString(KEY_GROUP, it) }
    }
}
