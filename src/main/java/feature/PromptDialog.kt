/*
 * Base for the map's prompts: a subclass supplies the title, message and confirm label, and
 * setupViews() writes them into the shared permission dialog layout.
 */
package feature

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingDialogFragment
import databinding.DialogPermissionBinding

/** A map prompt: its confirm button runs onConfirm() and closes it, its cancel button only closes it. */
abstract class PromptDialog(private val title: String, private val message: String, private val confirmText: String) :
    BindingDialogFragment<DialogPermissionBinding>() {
    abstract fun onConfirm()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogPermissionBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.tvTitle.text = title
        binding.tvMessage.text = message
        binding.btnConfirm.text = confirmText
        // onConfirm() runs first, while the dialog is still shown, and the dialog closes after it.
        binding.btnConfirm.setOnClickListener {
            onConfirm()
            dismiss()
        }
        binding.btnCancel.setOnClickListener { dismiss() }
    }
}
