/*
 * Informational dialog whose only control, the close button, dismisses it. showDialog shows it
 * under the tag "InaccurateDialog", the same string that getDialogTag returns.
 */
package app.dialog

import base.BindingDialogFragment
import databinding.DialogInaccurateBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

class InaccurateDialog : BindingDialogFragment<DialogInaccurateBinding>() {

    override fun getDialogTag(): String {
        return "InaccurateDialog";
    }

    override fun setupViews() {
        binding.btnClose.setOnClickListener(this::handleCloseClick)
    }

    /**
     * 处理关闭点击事件
     */
    private fun handleCloseClick(view: View) {
        dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogInaccurateBinding {
        return DialogInaccurateBinding.inflate(inflater, container, false)
    }

    /**
     * Wraps show with a fixed tag, so callers need to pass only a FragmentManager.
     */
    fun showDialog(fm: FragmentManager) {
        show(fm, "InaccurateDialog")
    }
}
