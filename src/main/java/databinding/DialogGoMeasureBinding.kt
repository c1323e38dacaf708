/*
 * Exposes btnCancel and btnGoMeasure from the dialog_go_measure layout, each looked up once from
 * the inflated root when the binding is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * Both lookups run before the instance is returned, so listeners can be set as soon as inflate
 * returns.
 */
class DialogGoMeasureBinding private constructor(private val rootView: View) : ViewBinding {
    val btnCancel: TextView = rootView.findViewById(R.id.btn_cancel)
    val btnGoMeasure: TextView = rootView.findViewById(R.id.btn_go_measure)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            DialogGoMeasureBinding(inflater.inflate(R.layout.dialog_go_measure, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
