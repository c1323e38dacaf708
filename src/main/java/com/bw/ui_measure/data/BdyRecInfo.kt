/*
 * Holds one scored name whose baike_info stays null unless set.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class BdyRecInfo(
    var score: Float = 0F,
    var name: String = "",
    var baike_info: BaikeInfo? = null
)
