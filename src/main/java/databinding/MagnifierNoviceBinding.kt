/*
 * Binds the magnifier_novice layout: three radio buttons, rbNovice, rbMiddle and rbLarge, plus
 * btnConfirm and tvConfirm, all found once when the binding is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.b.w.mobile.R

class MagnifierNoviceBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The radio buttons are separate fields; whether checking one clears the others depends on how
     * the layout groups them, not on this class.
     */
    val rbNovice: RadioButton = rootView.findViewById(R.id.rb_novice)
    val rbMiddle: RadioButton = rootView.findViewById(R.id.rb_middle)
    val rbLarge: RadioButton = rootView.findViewById(R.id.rb_large)
    val btnConfirm: TextView = rootView.findViewById(R.id.btn_confirm)
    val tvConfirm: TextView = rootView.findViewById(R.id.tv_confirm)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            MagnifierNoviceBinding(inflater.inflate(R.layout.magnifier_novice, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
