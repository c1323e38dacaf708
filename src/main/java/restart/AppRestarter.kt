package restart

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import log.Logger

/** Starts the app again from its launcher page in a fresh task, so every page picks up new settings. */
object AppRestarter {
    fun restartApplication(activity: FragmentActivity, reason: String) {
        Logger.d("restart: $reason")
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        activity.finish()
    }
}
