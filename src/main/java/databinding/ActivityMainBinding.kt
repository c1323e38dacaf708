/*
 * Binds activity_main and looks up the sections row once at construction. inflate() always
 * inflates unattached and adds the root to parent only when attachToParent is set.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ActivityMainBinding private constructor(private val rootView: View) : ViewBinding {
    val sections: LinearLayout = rootView.findViewById(R.id.sections)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
