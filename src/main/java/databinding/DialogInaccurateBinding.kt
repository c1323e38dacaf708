/*
 * Holds the dialog_inaccurate layout root and its single close button, which the constructor finds
 * once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class DialogInaccurateBinding private constructor(private val rootView: View) : ViewBinding {
    val btnClose: TextView = rootView.findViewById(R.id.btn_close)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflation always passes attachToRoot as false; when attachment is requested, it happens
         * afterwards through addView.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            DialogInaccurateBinding(inflater.inflate(R.layout.dialog_inaccurate, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
