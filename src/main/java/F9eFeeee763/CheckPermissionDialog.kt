/*
 * Shows a dialog that sends the user to the system details page for this app, where permissions
 * can be switched on by hand. The settings button opens that page and then dismisses, while cancel
 * only dismisses.
 */
package F9eFeeee763

import base.BindingDialogFragment
import util.AppGlobals
import databinding.CheckPermissionBinding
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 权限检查弹窗
 * 引导用户前往应用详情设置页面开启权限。
 */
class CheckPermissionDialog : BindingDialogFragment<CheckPermissionBinding>() {

    override fun getDialogTag(): String = "check_permission_dialog"

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = CheckPermissionBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.btnSetting.setOnClickListener { v: View -> openAppSettings(v) }
        binding.btnCancel.setOnClickListener { v: View -> onCancel(v) }
    }

    private fun openAppSettings(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A package-scheme URI carrying this app's package name selects which app's details
            // page opens.
            data = Uri.fromParts("package", AppGlobals.context!!.packageName, null)
        }
        startActivity(intent)
        // Runs after the settings activity starts, and the allowing-state-loss form does not throw
        // if the fragment state was already saved.
        dismissAllowingStateLoss()
    }

    private fun onCancel(@Suppress("UNUSED_PARAMETER") view: View) {
        dismissAllowingStateLoss()
    }
}
