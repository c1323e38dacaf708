/*
 * Binds the score_result layout: inflate() builds its view, and the binding looks up the container
 * frame and the rc_image image view once, when it is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class ScoreResultBinding private constructor(private val rootView: View) : ViewBinding {
    val container: FrameLayout = rootView.findViewById(R.id.container)
    val rcImage: ImageView = rootView.findViewById(R.id.rc_image)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the view to parent only when attachToParent is
         * true and parent is not null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ScoreResultBinding(inflater.inflate(R.layout.score_result, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
