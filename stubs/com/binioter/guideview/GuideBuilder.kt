/*
 * Stand-in for the guideview library (com.binioter.guideview): a guide over the screen with a view placed next to
 * a target view. Its settings under hidden names are taken and kept, not read.
 */
package com.binioter.guideview

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import guide.GuideViewProvider

class GuideBuilder {
    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }

    private lateinit var target: View
    private var listener: OnVisibilityChangedListener? = null
    private val components = ArrayList<GuideViewProvider>()
    private val settings = ArrayList<Any>()

    fun setTargetView(view: View) = apply { target = view }
    fun A1A693eeeee(value: Int) = apply { settings += value }
    fun A650jjjj3jA(value: Int) = apply { settings += value }
    fun A885ooo0ooA(value: Int) = apply { settings += value }
    fun AAi158ii7ii(value: Boolean) = apply { settings += value }
    fun setOnVisibilityChangedListener(l: OnVisibilityChangedListener) = apply { listener = l }
    fun addComponent(component: GuideViewProvider) = apply { components += component }
    fun createGuide() = Guide(target, components, listener)
}

/** A dimmed layer over the activity's content; each component's view sits below (anchor 4) or above the target. */
class Guide(
    private val target: View,
    private val components: List<GuideViewProvider>,
    private val listener: GuideBuilder.OnVisibilityChangedListener?
) {
    private var layer: FrameLayout? = null

    fun show(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val overlay = FrameLayout(activity).apply { setBackgroundColor(Color.argb(160, 0, 0, 0)); isClickable = true }
        val at = IntArray(2).also(target::getLocationInWindow)
        val origin = IntArray(2).also(content::getLocationInWindow)
        for (component in components) {
            val view = component.createView(activity.layoutInflater)
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val left = at[0] - origin[0] + (target.width - view.measuredWidth) / 2 + component.getXOffset()
            val top = at[1] - origin[1] + component.getYOffset() +
                if (component.getAnchor() == 4) target.height else -view.measuredHeight
            overlay.addView(view, FrameLayout.LayoutParams(-2, -2).apply { leftMargin = left; topMargin = top })
        }
        content.addView(overlay, -1, -1)
        layer = overlay
        listener?.onShown()
    }

    /** Takes the guide off the screen and tells the listener; a guide not showing stays as it is. */
    fun A300wAwww9w() {
        val overlay = layer ?: return
        layer = null
        (overlay.parent as ViewGroup).removeView(overlay)
        listener?.onDismiss()
    }
}
