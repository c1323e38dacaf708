/*
 * Stores whether the magnifier guide is still pending.
 */
package ValsaVex

import prefs.PreferenceStore

/**
 *@desc：存储放大镜新手引导状态
 */
const val MAGNIFIER_NOVICE_KEY = "key_magnifier_novice"

/**
 * Stays true until dismissed, because an unset key defaults to true.
 */
val isMagnifierNovice: Boolean
    get() = PreferenceStore.getInstance()
        .getBoolean(MAGNIFIER_NOVICE_KEY, true)

fun dismissMagnifierNovice() {
    //只更改状态
    PreferenceStore.getInstance()
        .putBoolean(MAGNIFIER_NOVICE_KEY, false)
}
