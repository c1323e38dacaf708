package window

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.core.view.WindowCompat

object WindowHelper {
    /** Draws the page under a transparent status bar. */
    fun setStatusBarTransparent(activity: Activity, transparent: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, !transparent)
        activity.window.statusBarColor = if (transparent) Color.TRANSPARENT else Color.BLACK
    }

    fun keepScreenOn(activity: Activity, on: Boolean) {
        if (on) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
