/*
 * Binds an item_search_result row and exposes its name, address and distance texts, looked up once
 * during construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ItemSearchResultBinding private constructor(private val rootView: View) : ViewBinding {
    val nameText: TextView = rootView.findViewById(R.id.name_text)
    val addressText: TextView = rootView.findViewById(R.id.address_text)
    val distanceText: TextView = rootView.findViewById(R.id.distance_text)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a parent and attachToParent true, the row is added through addView after inflation
         * and before the constructor runs its lookups.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemSearchResultBinding(inflater.inflate(R.layout.item_search_result, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
