/*
 * Shows a loading dialog for the scan flow, with a caption from the "load_name" argument and an
 * image that spins without end. show first removes this fragment through the manager and then
 * shows it, so an instance already added is taken out before being shown again.
 */
package F9eFeeee763

import base.BindingDialogFragment
import databinding.ScanAdLoadingBinding
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentManager

//扫一扫加载界面
class ScanAdLoadingDialog : BindingDialogFragment<ScanAdLoadingBinding>() {


    override fun getDialogTag() = "scan_ad_loading"

    override fun getDialogTheme(): Int = -1
    override fun getDialogStyle(): Int = -1

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ScanAdLoadingBinding.inflate(requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, container, false)

    override fun setupViews() {
        binding.tvLoadName.text = arguments?.getString("load_name")
        startRotation(binding.ivWhiteLoad)
    }

    fun startRotation(image : ImageView) {
        // One 360-degree turn every 800 ms at linear speed, repeated forever, gives a steady 450
        // degrees per second.
        val rotationAnimator = ObjectAnimator.ofFloat(image, "rotation", 0f, 360f)
        rotationAnimator.duration = 800
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.start()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception from the removal or the show is caught and dropped, so callers never see
        // it.
        try {
            // 先移除自身再显示
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
