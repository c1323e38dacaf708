package util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/** Keeps the view from a repeated tap while what the tap started gets under way: it is enabled again a second later. */
fun View.disable() {
    isEnabled = false
    postDelayed({ isEnabled = true }, 1000)
}

/** Draws the eye to the view: it grows a little and shrinks back, over and over. */
fun View.pulse() {
    ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f)).apply {
        duration = 600
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }.start()
}
