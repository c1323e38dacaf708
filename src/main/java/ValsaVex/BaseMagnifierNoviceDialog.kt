/*
 * Base for magnifier guide dialogs built on view bindings.
 */
package ValsaVex

import base.BindingDialogFragment
import state.GlobalFlags

import androidx.viewbinding.ViewBinding

/**
 *@desc：基类
 */
abstract class BaseMagnifierNoviceDialog<VB : ViewBinding> : BindingDialogFragment<VB>() {

    /**
     * Only sets GlobalFlags and leaves the stored guide preference unchanged.
     */
    fun markMagnifierNoviceSeen() {
        GlobalFlags.magnifierNoviceSeen = true
    }

    abstract fun setUpContent();
}
