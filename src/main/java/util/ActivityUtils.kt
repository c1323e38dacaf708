package util

import android.app.Activity

object ActivityUtils {
    /** A finishing or destroyed activity can no longer show dialogs or start screens. */
    fun isFinishingOrDestroyed(activity: Activity) = activity.isFinishing || activity.isDestroyed
}
