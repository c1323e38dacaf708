/*
 * Shows a non-cancelable notice after a font change, then counts down and applies the new scale by
 * restarting the app. About 200 ms after setup, a 4-second countdown starts if the fragment is
 * resumed. If it is not resumed, pendingRestart is set instead, and onResume clears it and starts
 * the countdown again. When the countdown ends on screen, it programmatically clicks the confirm
 * button. The click writes fontScale into the system font-scale setting, dismisses the dialog and
 * restarts the application.
 */
package app.garvalia

import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import base.BindingDialogFragment
import restart.AppRestarter
import util.CountdownTimer
import analytics.Analytics
import databinding.FontUpdateBinding

/**
 * 应用字体更新成功提示
 */
class FontUpdateSuccessDialog : BindingDialogFragment<FontUpdateBinding>() {

    /**
     * Set when the countdown cannot start or finish while the fragment is resumed; onResume
     * consumes it, so the countdown starts over from 4 rather than continuing.
     */
    var pendingRestart = false

    override fun getDialogTag() = "font_update_success_dialog"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FontUpdateBinding {
        return FontUpdateBinding.inflate(inflater, container, false)
    }

    /**
     * Value written to the system setting on confirm; a caller must assign it beforehand, or 1.0
     * is written.
     */
    var fontScale:Float = 1.0f

    override fun setupViews() {
        changeBackButton(false)

        isCancelable = false
        lifecycleScope.launch {
            // 稍微延迟一下再检查生命周期状态
            delay(200)
            if (isResumed) {
                // 如果仍然处于Resumed状态，直接显示倒计时
                showRestartCountdown()
            } else {
                // 如果状态不正确，设置待处理标志
                pendingRestart = true
            }
        }

        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    fun showRestartCountdown() {
        CountdownTimer.startCountdown(
            seconds = 4,
            scope = lifecycleScope,
            onTick = { secondsUntilFinished ->
                if (secondsUntilFinished == 0) {
                    binding.tvConfirm.text = "正在重启中"
                } else {
                    binding.tvConfirm.text = "${secondsUntilFinished}秒后自动重启"
                }
            },
            onFinish = {
                // 安全地检查Fragment是否还在屏幕上
                if (isResumed) {
                    // Goes through the same handler as a manual tap; because that handler clears
                    // isClickable, a tap made earlier keeps this from triggering a second restart.
                    binding.btnConfirm.let { btn ->
                        if (btn.isClickable) {
                            btn.performClick()
                        }
                    }
                } else {
                    // 如果已经离开屏幕，设置标志位
                    pendingRestart = true
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // 如果有待处理的重启，现在执行
        if (pendingRestart) {
            pendingRestart = false
            showRestartCountdown()
        }
    }

    private fun onConfirmClicked(view: View) {
        Analytics.onEvent("font_update_success_dialog_click")
        // 立即禁用按钮防止重复点击
        view.isClickable  = false

        // The setting is written before the dialog is dismissed and the restart is requested.
        Settings.System.putFloat(requireActivity().contentResolver, Settings.System.FONT_SCALE,
            fontScale)
        dismissAllowingStateLoss()
        AppRestarter.restartApplication(requireActivity(), "font_update_restart")
    }
}
