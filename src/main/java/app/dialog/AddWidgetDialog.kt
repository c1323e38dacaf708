/*
 * Shows the add-widget layout as a BindingDialogFragment under the tag "AddWidgetDialog". It
 * exposes a replaceable widget-name callback that defaults to a no-op, and it sets up no view
 * listeners itself.
 */
package app.dialog

import base.BindingDialogFragment
import databinding.DialogAddWidgetBinding
import android.view.LayoutInflater
import android.view.ViewGroup

class AddWidgetDialog : BindingDialogFragment<DialogAddWidgetBinding>() {

    // 添加控件的回调
    var callback: (widgetName:String)->Unit={}

    override fun getDialogTag(): String {
        return "AddWidgetDialog";
    }

    override fun setupViews() {
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAddWidgetBinding {
        return DialogAddWidgetBinding.inflate(inflater, container, false)
    }
}
