/*
 * Wraps one string of words, defaulting to empty.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class WordsRet(var words: String = ""){

    override fun toString(): String {
        return "WordsRet(words=$words)"
    }
}
