/*
 * Shows a title and message in a borderless, see-through dialog near the top of the screen that
 * fades away and then dismisses itself. onCreate sets up the window, fills the views and starts a
 * 6-second alpha animation whose end listener dismisses the dialog. onStart runs after onCreate
 * and sets the window's size and vertical offset from dimension resources. The dialog does not
 * take focus, cannot be cancelled by the user and does not dim the screen behind it.
 */
package app.garvalia

import databinding.TipsDialogBinding

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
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

/**@DESC:淡入淡出提示Dialog样式 */
class FadingTipDialog(private val activity: Activity, val title: String, val message: String):Dialog(activity) {
    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        window?.attributes?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        window?.setDimAmount(0f)

        // Without focus, key input stays with the activity behind the dialog.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)



        // Must come before setContentView below, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val binding = TipsDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.titleText.text = title
        binding.messageText.text = message

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Six keyframes split progress into five equal spans: hold visible, fade out, fade back
        // in, hold, fade out again.
        val animator = ValueAnimator.ofFloat(1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f)
        animator.duration = 6000
        animator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            binding.root.alpha = alpha
            binding.titleText.alpha = alpha
            binding.messageText.alpha = alpha
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Skips dismissing once the host activity is finishing or destroyed, since the
                // window may already be gone.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dismiss() // 动画完成后关闭 Dialog
                }
            }

        })
        animator.start()


    }

    override fun onStart() {
        super.onStart()
        window?.attributes?.apply {
            // getDimension returns pixels as a Float, and toInt truncates them.
            width = context.resources.getDimension(R.dimen.tips_dialog_width).toInt() // 宽度
            height = context.resources.getDimension(R.dimen.tips_dialog_height).toInt() // 高度
            y = context.resources.getDimension(R.dimen.tips_dialog_offset_y).toInt() // y 轴偏移，相对于屏幕顶部
        }
    }
}
