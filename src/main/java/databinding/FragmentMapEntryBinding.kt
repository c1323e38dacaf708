package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import banner.BannerView
import com.b.w.mobile.R

class FragmentMapEntryBinding private constructor(private val rootView: View) : ViewBinding {
    val constraint: ConstraintLayout = rootView.findViewById(R.id.constraint)
    val search: TextView = rootView.findViewById(R.id.search)
    val poiRecycler: RecyclerView = rootView.findViewById(R.id.poi_recycler)
    /**
     * mapSwitchShadow and mapSwitchBg are bound as plain View, so only base View methods, such as
     * visibility changes, are available without a cast.
     */
    val mapSwitchShadow: View = rootView.findViewById(R.id.map_switch_shadow)
    val mapSwitchBg: View = rootView.findViewById(R.id.map_switch_bg)
    val mapSwitch: ImageView = rootView.findViewById(R.id.map_switch)
    val mapSwitchLabel: ImageView = rootView.findViewById(R.id.map_switch_label)
    val zoomIn: TextView = rootView.findViewById(R.id.zoom_in)
    val zoomOut: TextView = rootView.findViewById(R.id.zoom_out)
    val originalPoint: TextView = rootView.findViewById(R.id.original_point)
    val originalPointLabel: TextView = rootView.findViewById(R.id.original_point_label)
    val mapCopyright: TextView = rootView.findViewById(R.id.map_copyright)
    /**
     * banner is typed as BannerView, so the layout must declare that class under this ID for the
     * lookup's type to match.
     */
    val banner: BannerView = rootView.findViewById(R.id.banner)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentMapEntryBinding(inflater.inflate(R.layout.fragment_map_entry, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
