package guide

import android.view.LayoutInflater
import android.view.View

/** A guide's content: its view, placed by the guide next to the view it points at (anchor, style, offsets). */
interface GuideViewProvider {
    fun createView(inflater: LayoutInflater): View
    fun getGuideStyle(): Int
    fun getAnchor(): Int
    fun getXOffset(): Int
    fun getYOffset(): Int
}
