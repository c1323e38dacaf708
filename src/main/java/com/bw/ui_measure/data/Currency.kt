/*
 * Pairs a log_id with a result that defaults to a newly constructed CurrencyResult.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class Currency(
    var log_id: Long = 0L,
    var result: CurrencyResult = CurrencyResult()
)
