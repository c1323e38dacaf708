package log

import android.util.Log

/** The app's debug log, under the tag "Logger" or one of the caller's. */
object Logger {
    fun log(msg: String) = d(msg)

    fun d(msg: String) {
        Log.d("Logger", msg)
    }

    fun warn(msg: String) {
        Log.w("Logger", msg)
    }

    fun logError(msg: String) {
        Log.e("Logger", msg)
    }

    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun d(msg: String) = Log.d(tag, msg)
        fun i(msg: String) = Log.i(tag, msg)
    }
}
