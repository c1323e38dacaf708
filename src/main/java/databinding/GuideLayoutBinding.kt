/*
 * Wraps the guide_layout layout and exposes only its guideText view, which is looked up once
 * during construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * Because the constructor is private, instances come only from inflate, so guideText always points
 * into a guide_layout tree.
 */
class GuideLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    val guideText: TextView = rootView.findViewById(R.id.guide_text)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            GuideLayoutBinding(inflater.inflate(R.layout.guide_layout, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
