/*
 * Gives typed access to the views of the activity_result layout: inflate builds the tree, the
 * constructor looks up the result image, result text, name list and close button once, and getRoot
 * returns the top view that callers place on screen.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ActivityResultBinding private constructor(private val rootView: View) : ViewBinding {
    val resultImage: ImageView = rootView.findViewById(R.id.result_image)
    val resultText: TextView = rootView.findViewById(R.id.result_text)
    val nameList: RecyclerView = rootView.findViewById(R.id.name_list)
    val btnClose: TextView = rootView.findViewById(R.id.btn_close)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Calling inflate(inflater) alone uses the defaults, so the root comes back detached.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityResultBinding(inflater.inflate(R.layout.activity_result, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
