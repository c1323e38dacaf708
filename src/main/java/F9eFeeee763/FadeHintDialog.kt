/*
 * Shows a title-and-message hint at the top centre of the screen that fades out, back in and out
 * again, then dismisses itself. onCreate styles the window, fills the text and starts a 6000 ms
 * alpha animation whose end listener closes the dialog. onStart sets the window size and offset
 * from dimension resources. Back and outside touches are ignored.
 */
package F9eFeeee763

import databinding.HintDialogBinding
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.b.w.mobile.ui.core.R

class FadeHintDialog(
    private val activity: Activity,
    private val title: String,
    private val message: String
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        window?.setDimAmount(0f)
        // Without focus, key input and focus stay with the activity beneath.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The framework requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val binding = HintDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.tvTitle.text = title
        binding.tvMessage.text = message
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Six keyframes make five segments spread evenly over the animation's progress: stay
        // visible, fade out, fade in, stay, fade out.
        val animator = ValueAnimator.ofFloat(1f, 1f, 0f, 1f, 1f, 0f).apply {
            duration = 6000
            addUpdateListener {
                val alpha = it.animatedValue as Float
                // Alpha compounds down the view tree, so at 0.5 the text draws at 0.5 × 0.5 =
                // 0.25.
                binding.root.alpha = alpha
                binding.tvTitle.alpha = alpha
                binding.tvMessage.alpha = alpha
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    // 关闭弹窗前检查Activity状态
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        dismiss()
                    }
                }
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        animator.start()
    }

    override fun onStart() {
        super.onStart()
        window?.attributes?.let { lp ->
            lp.width = context.resources.getDimension(R.dimen.hint_dialog_width).toInt()
            lp.height = context.resources.getDimension(R.dimen.hint_dialog_height).toInt()
            // With top gravity, y moves the window down from the top edge.
            lp.y = context.resources.getDimension(R.dimen.hint_dialog_offset_y).toInt()
        }
    }
}
