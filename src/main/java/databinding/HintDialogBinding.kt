/*
 * Binds the hint_dialog layout's title and message texts, both looked up once from the inflated
 * root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * No buttons are bound here, so any dismissal has to be wired through getRoot or outside this
 * binding.
 */
class HintDialogBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvMessage: TextView = rootView.findViewById(R.id.tv_message)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            HintDialogBinding(inflater.inflate(R.layout.hint_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
