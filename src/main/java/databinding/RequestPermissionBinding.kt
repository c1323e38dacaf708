/*
 * Binds the request_permission layout's hint text and its cancel and confirm buttons, each found
 * once from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class RequestPermissionBinding private constructor(private val rootView: View) : ViewBinding {
    val tvHint: TextView = rootView.findViewById(R.id.tv_hint)
    val btnCancel: TextView = rootView.findViewById(R.id.btn_cancel)
    val btnConfirm: TextView = rootView.findViewById(R.id.btn_confirm)

    override fun getRoot(): View = rootView

    /**
     * attachToParent is applied with addView after inflation, so the inflater itself never
     * attaches the root.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            RequestPermissionBinding(inflater.inflate(R.layout.request_permission, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
