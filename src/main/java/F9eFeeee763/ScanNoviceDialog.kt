/*
 * Shows a reward dialog that only its own buttons or a four-second countdown can close. The reward
 * button hands the activity to dialogClickListener and dismisses. The close button, or a simulated
 * click on it when the countdown ends, dismisses without telling the listener, and each tick
 * writes the seconds left into the reward button's label.
 */
package F9eFeeee763

import base.BindingDialogFragment
import base.DialogClickListener
import util.CountdownTimer
import databinding.ScanNoviceBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope

class ScanNoviceDialog : BindingDialogFragment<ScanNoviceBinding>() {

    /** Told when the user takes the reward. */
    var dialogClickListener: DialogClickListener? = null

    override fun getWidthRatio(): Float = 0.8f

    override fun getDialogTag(): String = "scan_novice_dialog"

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ScanNoviceBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // Back and outside touches are ignored; the close button, the reward button or the countdown closes it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.btnClose.setOnClickListener { v: View -> onCloseClick(v) }
        binding.btnReward.setOnClickListener {
            dialogClickListener?.onShow(requireActivity())
            dismissAllowingStateLoss()
        }
        //倒计时，结束时自动点击关闭按钮
        CountdownTimer.start(
            delaySeconds = 4,
            scope = lifecycleScope,
            onTick = { secondsLeft: Int ->
                binding.btnReward.text = "领取奖励($secondsLeft)"
            },
            onFinish = {
                if (binding.btnClose.isClickable) {
                    // onCloseClick makes the close button unclickable before dismissing, so the
                    // timer skips this click when the user has already closed the dialog.
                    binding.btnClose.performClick()
                }
            }
        )

    }

    private fun onCloseClick(view: View) {
        view.isClickable = false
        dismissAllowingStateLoss()
    }
}
