/*
 * Binds the guide layout and keeps its root and the confirm button that the constructor finds by
 * ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class GuideBinding private constructor(private val rootView: View) : ViewBinding {
    val btnConfirm: TextView = rootView.findViewById(R.id.btn_confirm)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * When parent is null, attachToParent true does nothing and the root comes back detached.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            GuideBinding(inflater.inflate(R.layout.guide, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
