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

class GuideActivity : BindingActivity() {

    private val guideBinding by lazy { GuideBinding.inflate(layoutInflater) }

    private val guideViewModel: BaseViewModel by viewModels()


    override fun getGuideName(): String  = "guide_activity"

    override fun getViewModel(): BaseViewModel  {
        return guideViewModel
    }

    /**
     * This override only runs its window setup on Android 10 and above.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun setupWindow() {
        WindowHelper.setupEdgeToEdgeWindow(this,true)
        // A transparent window background lets the layout's own background fill the whole
        // edge-to-edge window.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        getBinding().btnConfirm.setOnClickListener { onBackClicked(it) }
    }

    override fun isEdgeToEdgeEnabled(): Boolean = true

    override fun getBinding(): GuideBinding {
        return guideBinding
    }


    private fun onBackClicked(view: View) {
        finish()
        // Zero resources right after finish drop the close animation.
        overridePendingTransition(0,0)
    }
}
