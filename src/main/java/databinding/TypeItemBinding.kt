/*
 * Binds the type_item layout: inflate() builds its view, and the binding looks up the container
 * frame and the type text view once, when it is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class TypeItemBinding private constructor(private val rootView: View) : ViewBinding {
    val container: FrameLayout = rootView.findViewById(R.id.container)
    val typeText: TextView = rootView.findViewById(R.id.type_text)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the view to parent only when attachToParent is
         * true and parent is not null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            TypeItemBinding(inflater.inflate(R.layout.type_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
