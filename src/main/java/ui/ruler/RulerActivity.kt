/*
 * Shows a ruler view on a screen locked to landscape and keeps the screen awake while resumed.
 * Before the superclass saves state, the view's lineX and kedu floats are written to the bundle.
 * After restoration they are read back, so the ruler position survives activity recreation. The
 * view closes the page through the CloseListener callback.
 */
package ui.ruler

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import base.BaseViewModel
import base.BindingActivity
import window.WindowHelper
import databinding.RulerBinding
import adapter.CloseListener

class RulerActivity : BindingActivity<RulerBinding, BaseViewModel>(), CloseListener {

    override val binding by lazy { RulerBinding.inflate(layoutInflater) }

    override val viewModel by viewModels<BaseViewModel>()

    override val pageName: String = "ruler_activity"

    /**
     * Invoked by rulerView after initView registers this activity as its close listener.
     */
    override fun closePage() {
        finish()
    }

    override fun initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        binding.rulerView.setCloseListener(this)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (binding.rulerView != null) {
            // getFloat returns 0 for a missing key, so a bundle without these entries resets lineX
            // and kedu to zero.
            binding.rulerView.lineX = savedInstanceState.getFloat("lineX")
            binding.rulerView.kedu = savedInstanceState.getFloat("kedu")
        }


    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume rather than once.
        WindowHelper.keepScreenOn(this, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 保存自定义View的状态
        if (binding.rulerView != null) {
            outState.putFloat("lineX", binding.rulerView.lineX)
            outState.putFloat("kedu", binding.rulerView.kedu)
        }

        super.onSaveInstanceState(outState)
    }
}
