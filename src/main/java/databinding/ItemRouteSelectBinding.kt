/*
 * Binds an item_route_select row with title, distance and duration text views, all found once from
 * the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ItemRouteSelectBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The three texts are plain TextViews; distance and duration values are formatted wherever the
     * text is set, not here.
     */
    val titleText: TextView = rootView.findViewById(R.id.title_text)
    val distanceText: TextView = rootView.findViewById(R.id.distance_text)
    val durationText: TextView = rootView.findViewById(R.id.duration_text)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemRouteSelectBinding(inflater.inflate(R.layout.item_route_select, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
