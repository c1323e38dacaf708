/*
 * One logo entry: type, name, probability and a LogoLocation, all defaulted.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class LogoResult(
    var type: Int = 0,
    var name: String = "",
    var probability: Float = 0f,
    var location: LogoLocation = LogoLocation()
)
