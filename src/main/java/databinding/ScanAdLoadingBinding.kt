/*
 * Binds the scan_ad_loading layout and keeps its ivWhiteLoad image and tvLoadName text, both
 * looked up during construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * Lookups happen only once, so views added to the tree later cannot be reached through these
 * fields.
 */
class ScanAdLoadingBinding private constructor(private val rootView: View) : ViewBinding {
    val ivWhiteLoad: ImageView = rootView.findViewById(R.id.iv_white_load)
    val tvLoadName: TextView = rootView.findViewById(R.id.tv_load_name)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ScanAdLoadingBinding(inflater.inflate(R.layout.scan_ad_loading, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
