package util

import android.content.Context

/** The application context, set when the app starts. */
object AppGlobals {
    var context: Context? = null
}
