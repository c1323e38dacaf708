package window

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object WindowHelper {
    /** Draws the page under a transparent status bar. */
    fun setStatusBarTransparent(activity: Activity, transparent: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, !transparent)
        activity.window.statusBarColor = if (transparent) Color.TRANSPARENT else Color.BLACK
    }

    fun setTransparentStatusBar(activity: Activity, transparent: Boolean) = setStatusBarTransparent(activity, transparent)

    /** Draws the page under transparent status and navigation bars. */
    fun setupEdgeToEdgeWindow(activity: Activity, edgeToEdge: Boolean) {
        setStatusBarTransparent(activity, edgeToEdge)
        activity.window.navigationBarColor = if (edgeToEdge) Color.TRANSPARENT else Color.BLACK
    }

    /** Hides the system bars; a swipe shows them for a moment. */
    fun setFullscreen(activity: Activity, fullscreen: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (fullscreen) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    fun setFullScreen(activity: Activity, fullscreen: Boolean) = setFullscreen(activity, fullscreen)

    /** Dark status bar icons, for a light page. */
    fun setLightMode(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun keepScreenOn(activity: Activity, on: Boolean) {
        if (on) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
