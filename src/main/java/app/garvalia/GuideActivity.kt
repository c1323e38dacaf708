/*
 * Shows an edge-to-edge screen with a transparent window background that closes without animation
 * when its confirm button is tapped. The base class receives its binding and view model through
 * the overridden properties, which are backed by a lazily inflated binding and the viewModels
 * delegate.
 */
package app.garvalia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View

import androidx.activity.viewModels
import androidx.annotation.RequiresApi

import base.BaseViewModel
import base.BindingActivity
import ui.WindowHelper
import databinding.GuideBinding

class GuideActivity : BindingActivity<GuideBinding, BaseViewModel>() {

    private val guideBinding by lazy { GuideBinding.inflate(layoutInflater) }

    private val guideViewModel: BaseViewModel by viewModels()


    override val pageName: String get() = "guide_activity"

    override val viewModel: BaseViewModel get() {
        return guideViewModel
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun setupWindow() {
        WindowHelper.setupEdgeToEdgeWindow(this,true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The confirm listener is attached here, inside the window setup, rather than in a
        // separate view step.
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    override fun isEdgeToEdgeEnabled(): Boolean = true

    override val binding: GuideBinding get() {
        return guideBinding
    }


    private fun onConfirmClicked(view: View) {
        finish()
        // Called after finish with zero animations so the screen disappears without an exit
        // transition.
        overridePendingTransition(0,0)
    }
}
