/*
 * Gives typed handles to the dialog_permission layout's title, message, buttons row, and cancel
 * and confirm views, all looked up once from the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * All five lookups go through rootView, so every ID has to be inside this one inflated tree.
 */
class DialogPermissionBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvMessage: TextView = rootView.findViewById(R.id.tv_message)
    val buttons: LinearLayout = rootView.findViewById(R.id.buttons)
    val btnCancel: TextView = rootView.findViewById(R.id.btn_cancel)
    val btnConfirm: TextView = rootView.findViewById(R.id.btn_confirm)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            DialogPermissionBinding(inflater.inflate(R.layout.dialog_permission, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
