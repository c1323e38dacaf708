/*
 * Binds one icon_item view: a LinearLayout container, an icon, a title and a subtitle, each
 * fetched by ID when the binding is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class IconItemBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * container is a separate lookup from rootView; the two are the same object only if the layout
     * puts this ID on its top view.
     */
    val container: LinearLayout = rootView.findViewById(R.id.container)
    val iconView: ImageView = rootView.findViewById(R.id.icon_view)
    val titleView: TextView = rootView.findViewById(R.id.title_view)
    val subTitleView: TextView = rootView.findViewById(R.id.sub_title_view)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            IconItemBinding(inflater.inflate(R.layout.icon_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
