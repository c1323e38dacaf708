/*
 * Groups scored entries under a log_id; result defaults to an empty list.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class BdyResult(
    var log_id: Long = 0L,
    var result: List<BdyRecInfo> = emptyList()
)
