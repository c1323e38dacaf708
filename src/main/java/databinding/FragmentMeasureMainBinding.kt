/*
 * Binds the fragment_measure_main layout and exposes a scan button, a recycler list and a
 * FrameLayout named menuBannerRoot, all found once from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class FragmentMeasureMainBinding private constructor(private val rootView: View) : ViewBinding {
    val btnScan: TextView = rootView.findViewById(R.id.btn_scan)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val menuBannerRoot: FrameLayout = rootView.findViewById(R.id.menu_banner_root)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * inflate(inflater, container, false) gives the root the container's layout params without
         * adding it to the container.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentMeasureMainBinding(inflater.inflate(R.layout.fragment_measure_main, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
