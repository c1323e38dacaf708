package app.dialog

import base.BindingDialogFragment
import databinding.DialogSimpleLoadingBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

class LoadingDialog: BindingDialogFragment<DialogSimpleLoadingBinding>() {

    override fun getDialogTag(): String {
       return "dialog_simple_loading";
    }

    override fun setupViews() {
        // Touches outside and back presses are both ignored, so only dismissLoading closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSimpleLoadingBinding {
        return DialogSimpleLoadingBinding.inflate(inflater, container, false)
    }

    // Set from showLoading until dismissLoading, so that both also see a show whose transaction is still pending.
    private var loadingRequested = false

    fun showLoading(fm: FragmentManager) {
        // Calling this again while the dialog is already added, or about to be, does nothing.
        if (!this.isAdded && !loadingRequested) {
            loadingRequested = true
            show(fm, "simple_loading")
        }
    }

    fun dismissLoading() {
        if (this.isAdded || loadingRequested) {
            loadingRequested = false
            // Dismissing after state has been saved does not throw here.
            dismissAllowingStateLoss()
        }
    }
}
