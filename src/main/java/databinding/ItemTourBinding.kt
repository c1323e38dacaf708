/*
 * Binds an item_tour row that holds a single tourName text, looked up once from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * The root and tourName are fixed at construction; binding new data only changes the text, never
 * the lookups.
 */
class ItemTourBinding private constructor(private val rootView: View) : ViewBinding {
    val tourName: TextView = rootView.findViewById(R.id.tour_name)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemTourBinding(inflater.inflate(R.layout.item_tour, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
