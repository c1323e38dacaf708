package base

import F9eFeeee763.ScanAdLoadingDialog
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding

/** A page whose content is its binding's root; the page sets up its views in initView(). */
abstract class BindingActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    abstract val binding: VB
    abstract val viewModel: VM
    abstract val pageName: String

    private var loadingDialog: ScanAdLoadingDialog? = null

    open fun initView() {}

    open fun isEdgeToEdgeEnabled(): Boolean = false

    /** Window setup of an edge-to-edge page, run on Android 10 and above. */
    @RequiresApi(Build.VERSION_CODES.Q)
    open fun setupWindow() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (isEdgeToEdgeEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setupWindow()
        }
        initView()
    }

    fun showLoading(text: String) {
        hideLoading()
        loadingDialog = ScanAdLoadingDialog().apply {
            arguments = bundleOf("load_name" to text)
            show(supportFragmentManager, "page_loading")
        }
    }

    fun hideLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }
}
