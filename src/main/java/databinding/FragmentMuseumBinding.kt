/*
 * Holds the fragment_museum layout root and its single RecyclerView, looked up once when the
 * binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class FragmentMuseumBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * This binding sets no adapter or layout manager on the list; whoever owns the binding sets
     * them on this field.
     */
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentMuseumBinding(inflater.inflate(R.layout.fragment_museum, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
