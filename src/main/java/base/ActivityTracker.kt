/*
 * Keeps the last resumed activity as currentActivity once MobileApplication registers it, and
 * clears it when that same activity is destroyed. get(), getInstance(), manager and current() all
 * return this same object.
 */
package base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The activity in front, followed through the Application's activity callbacks. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set

    fun get() = this

    fun getInstance() = this

    val manager get() = this

    fun current() = this

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the one held, so a newer resumed activity is
        // not wiped.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
