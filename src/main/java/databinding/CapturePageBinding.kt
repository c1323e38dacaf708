/*
 * Inflates the capture_page layout and keeps direct references to its camera preview, menu list,
 * album, capture and flash controls, all looked up once in the constructor; getRoot returns the
 * tree they live in.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

/**
 * The constructor is private, so instances come only from inflate, and the root is always a newly
 * inflated capture_page tree.
 */
class CapturePageBinding private constructor(private val rootView: View) : ViewBinding {
    val previewView: PreviewView = rootView.findViewById(R.id.preview_view)
    val menuRecycler: RecyclerView = rootView.findViewById(R.id.menu_recycler)
    val albumButton: TextView = rootView.findViewById(R.id.album_button)
    val captureButton: ImageView = rootView.findViewById(R.id.capture_button)
    val flashButton: TextView = rootView.findViewById(R.id.flash_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            CapturePageBinding(inflater.inflate(R.layout.capture_page, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
