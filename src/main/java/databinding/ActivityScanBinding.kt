/*
 * Holds the activity_scan layout's root along with its pick button and scan result text, both
 * found once when the private constructor runs.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ActivityScanBinding private constructor(private val rootView: View) : ViewBinding {
    val btnPick: TextView = rootView.findViewById(R.id.btn_pick)
    val scanResult: TextView = rootView.findViewById(R.id.scan_result)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A null parent turns attachToParent into a no-op, because the add is skipped when parent
         * is null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityScanBinding(inflater.inflate(R.layout.activity_scan, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
