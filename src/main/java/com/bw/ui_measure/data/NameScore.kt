/*
 * Pairs a text label with a float score, parcelable for passing between components.
 */
package com.bw.ui_measure.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NameScore(var text: String = "", var score: Float = 0f): Parcelable {

    /**
     * Defaults give an empty label scoring zero.
     */
    override fun toString(): String {
        return "NameScore(text=$text, score=$score)"
    }
}
