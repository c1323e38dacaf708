/*
 * Binds the scan_novice layout: inflate() builds its view, and the binding looks up the close and
 * reward text views once, when it is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ScanNoviceBinding private constructor(private val rootView: View) : ViewBinding {
    val btnClose: TextView = rootView.findViewById(R.id.btn_close)
    val btnReward: TextView = rootView.findViewById(R.id.btn_reward)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the view to parent only when attachToParent is
         * true and parent is not null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ScanNoviceBinding(inflater.inflate(R.layout.scan_novice, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
