/*
 * Binds the photo_capture layout and exposes a camera PreviewView, a flash overlay frame, a
 * recycler list, and permission, capture and torch buttons. The private constructor looks up all
 * six from the inflated root, and getRoot returns that root.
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

class PhotoCaptureBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * previewView is a CameraX PreviewView, so a camera preview use case can use it as its surface
     * once the binding exists.
     */
    val previewView: PreviewView = rootView.findViewById(R.id.preview_view)
    val flashOverlay: FrameLayout = rootView.findViewById(R.id.flash_overlay)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val permissionButton: TextView = rootView.findViewById(R.id.permission_button)
    val captureButton: ImageView = rootView.findViewById(R.id.capture_button)
    val torchButton: TextView = rootView.findViewById(R.id.torch_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            PhotoCaptureBinding(inflater.inflate(R.layout.photo_capture, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
