/*
 * Binds the dialog_height_edit layout: a background image, the height input field and a confirm
 * button, all looked up by ID during construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class DialogHeightEditBinding private constructor(private val rootView: View) : ViewBinding {
    val bgContent: ImageView = rootView.findViewById(R.id.bg_content)
    /**
     * Because this is an EditText, text is read straight from this field; this binding does no
     * parsing of the entered value.
     */
    val etHeight: EditText = rootView.findViewById(R.id.et_height)
    val btnConfirm: TextView = rootView.findViewById(R.id.btn_confirm)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            DialogHeightEditBinding(inflater.inflate(R.layout.dialog_height_edit, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
