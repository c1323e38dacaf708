package com.b.w.mobile.ui.core

import prefs.Prefs

/** The A/B group this install belongs to for the magnifier, kept in the preferences ("magnifier_a" until set). */
object ExperimentConfig {
    const val KEY_GROUP = "magnifier_group"

    fun currentGroup(): String = Prefs.getString(KEY_GROUP, "magnifier_a")
}
