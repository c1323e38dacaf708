package com.b.w.mobile.ui.core

import prefs.Prefs

/** The A/B group this install belongs to for measuring: drawn at random on the first read, then kept in the preferences. */
object AbTest {
    const val KEY_GROUP = "measure_group"

    fun getGroup(): String = Prefs.getString(KEY_GROUP, "").ifEmpty {
        listOf("measure_a", "measure_b").random().also { Prefs.putString(KEY_GROUP, it) }
    }
}
