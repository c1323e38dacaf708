package com.b.w.mobile.ui.core

import prefs.Prefs

/** The A/B group this install belongs to for measuring, kept in the preferences ("measure_b" until set). */
object AbTest {
    const val KEY_GROUP = "measure_group"

    fun getGroup(): String = Prefs.getString(KEY_GROUP, "measure_b")
}
