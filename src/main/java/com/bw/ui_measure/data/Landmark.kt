/*
 * Pairs log_id with one LandmarkResult; defaults give an empty instance.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class Landmark(
    var log_id: Long = 0,
    var result: LandmarkResult = LandmarkResult()
)
