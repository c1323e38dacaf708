/*
 * Binds the activity_search layout and exposes the keyword input and result list, which the
 * constructor fetches from the inflated root by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * Fields are filled in declaration order during construction, so each ID must already exist in the
 * tree passed in.
 */
class ActivitySearchBinding private constructor(private val rootView: View) : ViewBinding {
    val keyword: EditText = rootView.findViewById(R.id.keyword)
    val resultList: RecyclerView = rootView.findViewById(R.id.result_list)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivitySearchBinding(inflater.inflate(R.layout.activity_search, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
