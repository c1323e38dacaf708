/*
 * Bundles a scoring result, with its type code, file path, text, time and a list of NameScore
 * entries, into one Parcelable.
 */
package com.bw.ui_measure.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the list element by element, so every NameScore inside must stay Parcelable.
 */
@Keep
@Parcelize
data class ScoreResult(
    var resultType: Int = 0,
    var filePath: String = "",
    var text: String = "",
    var time: String = "",
    var list: ArrayList<NameScore> = ArrayList(),
): Parcelable {

    override fun toString(): String {
        return "ScoreResult(resultType=$resultType, filePath=$filePath, text=$text, time=$time, list=$list)"
    }
}
