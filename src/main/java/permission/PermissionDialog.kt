package permission

import base.BindingDialogFragment
import databinding.DialogPermissionBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf

/**
 * Tells why the app asks for a permission. With setOnConfirm it has a confirm button that runs the
 * action (the caller dismisses it) and a cancel button; without, it is a hint that the caller
 * dismisses once the system's prompt is answered.
 */
class PermissionDialog : BindingDialogFragment<DialogPermissionBinding>() {

    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(action: () -> Unit) {
        onConfirm = action
    }

    override fun getDialogTag(): String = "permission_dialog"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPermissionBinding =
        DialogPermissionBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.tvTitle.text = arguments?.getString(KEY_TITLE)
        binding.tvMessage.text = arguments?.getString(KEY_MESSAGE)
        binding.buttons.visibility = if (onConfirm == null) View.GONE else View.VISIBLE
        binding.btnConfirm.setOnClickListener { onConfirm?.invoke() }
        binding.btnCancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"

        fun newInstance(message: String) = newInstance("权限说明", message)

        fun newInstance(title: String, message: String) = PermissionDialog().apply {
            arguments = bundleOf(KEY_TITLE to title, KEY_MESSAGE to message)
        }
    }
}
