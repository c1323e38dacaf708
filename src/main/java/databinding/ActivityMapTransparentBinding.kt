/*
 * Binds activity_map_transparent and exposes only its root. inflate() inflates unattached and adds
 * the root to parent only when attachToParent is set and parent is non-null.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ActivityMapTransparentBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityMapTransparentBinding(inflater.inflate(R.layout.activity_map_transparent, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
