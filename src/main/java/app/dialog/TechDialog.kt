/*
 * A dialog explaining camera measuring, whose only control closes it.
 */
package app.dialog

import base.BindingDialogFragment
import databinding.DialogTechBinding
import android.view.LayoutInflater
import android.view.ViewGroup

/** How the camera measuring works. */
class TechDialog : BindingDialogFragment<DialogTechBinding>() {

    override fun getDialogTag(): String = "tech_dialog"

    override fun setupViews() {
        binding.btnClose.setOnClickListener { dismiss() }
    }

    /**
     * Inflated without attaching to the container, because DialogFragment adds the returned root
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTechBinding =
        DialogTechBinding.inflate(inflater, container, false)
}
