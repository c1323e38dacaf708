/*
 * Binds an item_poi row and keeps its root, POI icon and POI name, which are looked up once when
 * the binding is created.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ItemPoiBinding private constructor(private val rootView: View) : ViewBinding {
    val poiIcon: ImageView = rootView.findViewById(R.id.poi_icon)
    val poiName: TextView = rootView.findViewById(R.id.poi_name)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each call inflates a new tree with its own binding, so lookups are never shared between
         * rows.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemPoiBinding(inflater.inflate(R.layout.item_poi, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
