/*
 * Holds one landmark string, empty by default; @Keep blocks shrinker renaming.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class LandmarkResult(
    var landmark: String = ""
)
