/*
 * Wraps the font_update layout and its confirm control, which is split into btnConfirm, a
 * FrameLayout, and tvConfirm, a TextView.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class FontUpdateBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Code that needs TextView methods for the confirm action must use tvConfirm, because
     * btnConfirm only offers FrameLayout methods.
     */
    val btnConfirm: FrameLayout = rootView.findViewById(R.id.btn_confirm)
    val tvConfirm: TextView = rootView.findViewById(R.id.tv_confirm)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FontUpdateBinding(inflater.inflate(R.layout.font_update, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
