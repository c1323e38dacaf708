/*
 * Binds the distance layout, which pairs a camera PreviewView with a flash frame, back and tech
 * buttons, a height label, a type list, and measure, capture and start controls. The private
 * constructor looks up all nine views once from the inflated root, and getRoot returns that root
 * for placement on screen.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class DistanceBinding private constructor(private val rootView: View) : ViewBinding {
    val previewView: PreviewView = rootView.findViewById(R.id.preview_view)
    val flashView: FrameLayout = rootView.findViewById(R.id.flash_view)
    val backButton: TextView = rootView.findViewById(R.id.back_button)
    val heightText: TextView = rootView.findViewById(R.id.height_text)
    val techButton: TextView = rootView.findViewById(R.id.tech_button)
    val typeRecycler: RecyclerView = rootView.findViewById(R.id.type_recycler)
    /**
     * measureButton is typed as a FrameLayout, not a Button or TextView, so only FrameLayout and
     * View methods are available on it without a cast.
     */
    val measureButton: FrameLayout = rootView.findViewById(R.id.measure_button)
    val captureButton: ImageView = rootView.findViewById(R.id.capture_button)
    val startButton: TextView = rootView.findViewById(R.id.start_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            DistanceBinding(inflater.inflate(R.layout.distance, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
