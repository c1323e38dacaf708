/*
 * Every public method here, whatever its name, passes the event string to record(), which only
 * writes it to the log at info level. The names group ad events by stage (load, trigger, show,
 * click, close, failure), but every method behaves the same.
 */
package analytics

import android.util.Log

/**
 * EventTracker is this same object under another name.
 */
typealias EventTracker = Analytics

/** The app's usage events, each written to the log under the tag "Analytics". */
object Analytics {
    /**
     * The one place events are written; changing the tag or log level here changes every method.
     */
    private fun record(event: String) {
        Log.i("Analytics", event)
    }

    fun logEvent(event: String) = record(event)
    fun reportEvent(event: String) = record(event)
    fun onEvent(event: String) = record(event)
    fun track(event: String) = record(event)
    fun logJump(event: String) = record(event)
    fun logNoPermission(event: String) = record(event)

    fun logAdLoad(event: String) = record(event)
    fun logLoadEvent(event: String) = record(event)
    fun logAdResult(event: String) = record(event)
    fun logAdTrigger(event: String) = record(event)
    fun trackTrigger(event: String) = record(event)
    fun onTrigger(event: String) = record(event)

    fun logAdShow(event: String) = record(event)
    fun logShow(event: String) = record(event)
    fun trackShow(event: String) = record(event)
    fun onShow(event: String) = record(event)

    fun logAdClick(event: String) = record(event)
    fun logClick(event: String) = record(event)
    fun trackClick(event: String) = record(event)
    fun onClick(event: String) = record(event)

    fun logAdClose(event: String) = record(event)
    fun logClose(event: String) = record(event)
    fun logCloseEvent(event: String) = record(event)
    fun trackClose(event: String) = record(event)
    fun onClose(event: String) = record(event)

    fun logAdShowFailure(event: String) = record(event)
    fun logFailure(event: String) = record(event)
}
