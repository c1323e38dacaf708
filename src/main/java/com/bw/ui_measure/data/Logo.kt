/*
 * Pairs log_id with a list of LogoResult entries, empty by default.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class Logo(
    var log_id: Long = 0,
    var result: List<LogoResult> = emptyList()
)
