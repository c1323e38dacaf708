/*
 * Binds the check_permission layout's cancel and setting buttons, looking both up once from the
 * inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class CheckPermissionBinding private constructor(private val rootView: View) : ViewBinding {
    val btnCancel: TextView = rootView.findViewById(R.id.btn_cancel)
    val btnSetting: TextView = rootView.findViewById(R.id.btn_setting)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            CheckPermissionBinding(inflater.inflate(R.layout.check_permission, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
