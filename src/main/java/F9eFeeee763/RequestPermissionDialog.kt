/*
 * Asks the user to confirm a permission request, showing hint text given at creation. newInstance
 * stores the hint in the fragment arguments and setupViews reads it back. Confirm calls the
 * listener before dismissing, while cancel only dismisses.
 */
package F9eFeeee763

import base.BindingDialogFragment
import databinding.RequestPermissionBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 权限请求弹窗
 */
class RequestPermissionDialog : BindingDialogFragment<RequestPermissionBinding>() {


    interface PermissionListener {
        fun onClick()
    }

    /**
     * Held only on this instance, not in the arguments, so it must be set again if the system
     * recreates the dialog. When it is null, confirm just dismisses.
     */
    var listener: PermissionListener? = null


    override fun getDialogTag(): String = "request_permission_dialog"

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = RequestPermissionBinding.inflate(inflater, container, false)

    override fun setupViews() {

        // Falls back to fixed text when no hint argument exists, for example when the dialog is
        // built with the bare constructor.
        binding.tvHint.text = arguments?.getString(KEY_HINT_CONTENT) ?: "该功能要请求权限"
        binding.btnConfirm.setOnClickListener { v: View -> onConfirmClick(v) }
        binding.btnCancel.setOnClickListener { v: View -> onCancelClick(v) }
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener?.onClick()
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismissAllowingStateLoss()
    }
    companion object {
        private const val KEY_HINT_CONTENT = "hint_content"
        fun newInstance(hintContent: String): RequestPermissionDialog {
            return RequestPermissionDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_HINT_CONTENT, hintContent)
                }
            }
        }
    }

    fun setPermissionListener(iPermissionListener: PermissionListener) {
        listener = iPermissionListener
    }
}
