/*
 * Wraps the inflated activity_ruler layout and looks up its surface view, back text and lock
 * button once, when the binding is built, so later code reads fields instead of searching the
 * tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ActivityRulerBinding private constructor(private val rootView: View) : ViewBinding {
    val surfaceView: SurfaceView = rootView.findViewById(R.id.surface_view)
    val backButton: TextView = rootView.findViewById(R.id.back_button)
    val lockButton: Button = rootView.findViewById(R.id.lock_button)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent only lends layout params during inflation; addView runs afterwards, and only
         * for a non-null parent with attachToParent set.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityRulerBinding(inflater.inflate(R.layout.activity_ruler, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
