/*
 * Lets the user pick one of three font scales (1.0, 1.4 or 1.8) with radio buttons, and confirms
 * automatically after 6 seconds. The incoming "font" argument preselects a button. After that,
 * only the radio listeners change fontScale. Confirming, either by a tap or by the countdown's
 * programmatic click, notifies onConfirmListener with the activity and then dismisses the dialog.
 * The listener is expected to read fontScale.
 */
package app.garvalia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.lifecycle.lifecycleScope

import base.BindingDialogFragment
import base.ConfirmListener
import util.CountdownTimer
import util.ViewUtils
import analytics.Analytics
import databinding.MagnifierNoviceBinding

/**
 * 字体放大教程提示
 */
class MagnifierNoviceDialog : BindingDialogFragment<MagnifierNoviceBinding>() {

    companion object {
        /**
         * Stores the scale in the fragment arguments, so setupViews can read it again when the
         * fragment is recreated.
         */
        fun newInstance(font: Float): MagnifierNoviceDialog {
            return MagnifierNoviceDialog().apply {
                arguments = Bundle().apply {
                    putFloat("font", font)
                }
            }
        }
    }

    override fun getDialogTag() = "magnifier_novice_dialog"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MagnifierNoviceBinding {
        return MagnifierNoviceBinding.inflate(inflater, container, false)
    }

    /**
     * Holds the argument value at first and is replaced by 1.0, 1.4 or 1.8 only when the user
     * checks a radio button.
     */
    var fontScale:Float = 1.0f

    /** Told on confirm; it reads the chosen scale from fontScale. */
    var onConfirmListener: ConfirmListener? = null

    override fun setupViews() {
        changeBackButton(false)
        isCancelable = false

        // Falls back to 1.4 when there are no arguments or no "font" key, which preselects the
        // middle option.
        fontScale = arguments?.getFloat("font",1.4f) ?: 1.4f
        // For example, 0.8 checks rbNovice, 1.2 checks rbMiddle and 2.0 checks rbLarge; fontScale
        // keeps the exact value, such as 1.2, until the user picks another option.
        when {
            fontScale <= 1.0f -> binding.rbNovice.isChecked = true
            fontScale > 1.0f && fontScale <= 1.4f -> binding.rbMiddle.isChecked = true
            else -> binding.rbLarge.isChecked = true
        }

        // Started before the confirm listener is attached; the programmatic click happens only
        // when the countdown finishes.
        CountdownTimer.startCountdown(
            seconds = 6,
            scope = lifecycleScope,
            onTick = { secondsUntilFinished ->
                if (secondsUntilFinished == 0) {
                    // When the tick reports 0, the countdown text is hidden instead of showing a
                    // zero count.
                    ViewUtils.gone(binding.tvConfirm)
                } else {
                    binding.tvConfirm.text = "${secondsUntilFinished}秒后确定调整"
                }
            },
            onFinish = {
                binding.btnConfirm.let { btn ->
                    if (btn.isClickable) {
                        // The isClickable check skips the automatic click if the user already
                        // confirmed, since onConfirmClicked clears isClickable.
                        btn.performClick()
                    }
                }
            }
        )

        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
        // The listeners are attached after preselection, so the initial check neither overwrites
        // fontScale nor logs an analytics event.
        binding.rbNovice.setOnCheckedChangeListener { buttonView, isChecked -> onNoviceRadioChecked(buttonView,isChecked) }
        binding.rbMiddle.setOnCheckedChangeListener { buttonView, isChecked -> onMiddleRadioChecked(buttonView,isChecked) }
        binding.rbLarge.setOnCheckedChangeListener { buttonView, isChecked -> onLargeRadioChecked(buttonView,isChecked) }
    }

    private fun onConfirmClicked(view: View) {
        Analytics.onEvent("magnifier_novice_dialog_click_novice")
        // 立即禁用按钮防止重复点击
        view.isClickable  = false
        // The listener runs before dismissal, while fontScale still holds the choice and
        // requireActivity can return the activity.
        onConfirmListener?.onConfirm(requireActivity())
        dismissAllowingStateLoss()
    }

    private fun onNoviceRadioChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // A call with isChecked false is ignored, so only the newly checked option sets the scale.
        if (isChecked) {
            Analytics.onEvent("magnifier_novice_dialog_rbx")
            fontScale = 1.0f
        }
    }

    private fun onMiddleRadioChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            Analytics.onEvent("magnifier_novice_dialog_rbz")
            fontScale = 1.4f
        }
    }

    private fun onLargeRadioChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            Analytics.onEvent("magnifier_novice_dialog_rbd")
            fontScale = 1.8f
        }
    }
}
