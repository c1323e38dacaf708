/*
 * Binds one font_scale_item view and exposes its sample text, scale label and action button, each
 * looked up once when the binding is created.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class FontScaleItemBinding private constructor(private val rootView: View) : ViewBinding {
    val sampleText: TextView = rootView.findViewById(R.id.sample_text)
    val scaleLabel: TextView = rootView.findViewById(R.id.scale_label)
    val actionButton: TextView = rootView.findViewById(R.id.action_button)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing a parent with attachToParent false gives the root that parent's layout params
         * but leaves it unattached for the caller to add.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FontScaleItemBinding(inflater.inflate(R.layout.font_scale_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
