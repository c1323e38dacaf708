/*
 * Binds the tips_dialog layout: inflate() builds its view, and the binding looks up the title and
 * message text views once, when it is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class TipsDialogBinding private constructor(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.title_text)
    val messageText: TextView = rootView.findViewById(R.id.message_text)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the view to parent only when attachToParent is
         * true and parent is not null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            TipsDialogBinding(inflater.inflate(R.layout.tips_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
