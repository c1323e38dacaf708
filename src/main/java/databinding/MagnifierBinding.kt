/*
 * Binds the magnifier layout and gives its title text and recycler list as fields, filled once
 * from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class MagnifierBinding private constructor(private val rootView: View) : ViewBinding {
    val titleView: TextView = rootView.findViewById(R.id.title_view)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * inflate(inflater) alone uses a null parent and attachToParent false, so it returns a
         * root with no layout params from a parent.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            MagnifierBinding(inflater.inflate(R.layout.magnifier, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
