/*
 * Binds the ruler layout and exposes its RulerView, found once from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R
import ui.ruler.RulerView

class RulerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The layout must declare a RulerView under this ID for the lookup's type to match.
     */
    val rulerView: RulerView = rootView.findViewById(R.id.ruler_view)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            RulerBinding(inflater.inflate(R.layout.ruler, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
