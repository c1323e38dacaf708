/*
 * Holds token and session fields with defaults for every field; only accessToken cannot be null.
 */
package com.bw.ui_measure.data

import androidx.annotation.Keep

@Keep
data class BdyAuth(
    var refreshToken: String? = "",
    var expiresIn: Long = 0L,
    var sessionKey: String? = "",
    var accessToken: String = "",
    var scope: String? = "",
    var sessionSecret: String? = ""
)
