/*
 * Binds the scan_home layout and exposes scanButton, the four text views feature11 to feature14,
 * and a RecyclerView, all looked up once from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ScanHomeBinding private constructor(private val rootView: View) : ViewBinding {
    val scanButton: TextView = rootView.findViewById(R.id.scan_button)
    /**
     * feature11 through feature14 are separate fields, so code that handles them as a set has to
     * list each one.
     */
    val feature11: TextView = rootView.findViewById(R.id.feature11)
    val feature12: TextView = rootView.findViewById(R.id.feature12)
    val feature13: TextView = rootView.findViewById(R.id.feature13)
    val feature14: TextView = rootView.findViewById(R.id.feature14)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * From Java, the two annotations make inflate a static method that takes one, two or three
         * arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ScanHomeBinding(inflater.inflate(R.layout.scan_home, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
