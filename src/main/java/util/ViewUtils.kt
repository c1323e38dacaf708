package util

import android.content.Context
import android.util.TypedValue
import android.view.View
import kotlinx.coroutines.CoroutineScope

object ViewUtils {
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun dpToPx(context: Context, dp: Float): Float = dpToPx(dp, context)

    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) = visible(view)

    fun hide(view: View) = gone(view)

    /** Shows a capture-flash overlay; finishFlash() hides it again. */
    fun prepareFlash(view: View) = visible(view)

    fun finishFlash(view: View) = gone(view)

    fun countdownTimer(seconds: Int, coroutineScope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit) =
        CountdownTimer.startCountdown(seconds, coroutineScope, onTick, onFinish)
}
