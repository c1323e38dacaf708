/*
 * Confirmation dialog with two buttons. Cancel dismisses the dialog, while go-measure only invokes
 * the replaceable onGoMeasure callback, whose default does nothing.
 */
package app.dialog

import base.BindingDialogFragment
import databinding.DialogGoMeasureBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class GoMeasureDialog : BindingDialogFragment<DialogGoMeasureBinding>() {

    /**
     * 跳转测量的回调
     */
    var onGoMeasure: ()->Unit = {}

    override fun getDialogTag(): String {
        return "dialog_go_measure"
    }

    override fun setupViews() {
        // Method references send each click to a private handler, and both handlers ignore the
        // View argument.
        binding.btnCancel.setOnClickListener(this::handleCancelClick)
        binding.btnGoMeasure.setOnClickListener(this::handleMeasureClick)
    }

    /**
     * 处理取消点击事件
     */
    private fun handleCancelClick(view: View) {
        dismiss()
    }

    /**
     * 处理测量点击事件
     */
    private fun handleMeasureClick(view: View) {
        // The dialog is not dismissed here, so whoever sets onGoMeasure must close it if it should
        // go away.
        onGoMeasure()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGoMeasureBinding {
        return DialogGoMeasureBinding.inflate(inflater, container, false)
    }
}
