/*
 * Shows the camera's live preview full screen in landscape, with a lock button that freezes the
 * current frame and later resumes the preview. initView registers a surface callback. When the
 * surface exists, that callback opens the camera, sets the largest supported preview size that
 * fits the surface, and starts the preview. The camera is released when the surface is destroyed.
 * The lock button and surfaceCreated share the previewActive flag, which decides whether the next
 * press freezes or resumes.
 */
package com.bw.ui_measure

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.view.SurfaceHolder
import androidx.activity.viewModels
import base.BaseViewModel
import base.BindingActivity
import databinding.ActivityRulerBinding
import util.WindowHelper
import java.io.IOException

class RulerActivity : BindingActivity<ActivityRulerBinding, BaseViewModel>() {

    override val pageName: String
        get() = "ruler_activity"

    override val binding by lazy { ActivityRulerBinding.inflate(layoutInflater) }

    override val viewModel: BaseViewModel by viewModels()

    /**
     * True while frames are streaming; the lock button reads it to choose between freezing and
     * resuming.
     */
    private var previewActive = false
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null

    override fun initView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        surfaceHolder = binding.surfaceView.holder
        surfaceHolder?.addCallback(surfaceCallback)
        binding.backButton.setOnClickListener { finish() }
        binding.lockButton.setOnClickListener {
            if (previewActive) {
                // With android.hardware.Camera, takePicture stops the preview after capture, which
                // is how the frame gets frozen on screen.
                camera?.takePicture(null, null, pictureCallback)
                binding.lockButton.background = getDrawable(R.drawable.bg_lock_cancel)
                binding.lockButton.text = "取消锁定"
                binding.lockButton.setTextColor(resources.getColor(R.color.lock_cancel_text))
                previewActive = false
            } else {
                // Resumes streaming into the same surface, which is still attached to the camera.
                camera?.startPreview()
                binding.lockButton.background = getDrawable(R.drawable.bg_lock)
                binding.lockButton.text = "锁定画面"
                binding.lockButton.setTextColor(resources.getColor(com.b.w.mobile.ui.core.R.color.text_default))
                previewActive = true
            }
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // Opened here rather than in initView because the preview display needs a created
            // surface; a later surfaceCreated opens it again.
            camera = Camera.open()
            previewActive = true
            try {
                //设置预览
                val parameters = camera?.parameters
                val size = parameters?.let {
                    chooseBestPreviewSize(
                        binding.surfaceView.width,
                        binding.surfaceView.height,
                        it
                    )
                }
                // The preview size is applied before setPreviewDisplay and startPreview, because
                // the camera reads its parameters when the preview starts.
                parameters?.setPreviewSize(size!!.width, size.height)
                camera?.parameters = parameters
                camera?.setPreviewDisplay(holder)
                camera?.startPreview()
            } catch (e: IOException) {
                e.printStackTrace()
                camera?.release()
                camera = null
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Releasing on every surface loss frees the camera for other apps; the camera field is
            // nulled so later button presses do nothing.
            camera?.stopPreview()
            camera?.release()
            camera = null
        }
    }

    private fun chooseBestPreviewSize(
        surfaceWidth: Int,
        surfaceHeight: Int,
        parameters: Camera.Parameters
    ): Camera.Size? {
        val supportedPreviewSizes = parameters.supportedPreviewSizes
        var bestSize: Camera.Size? = null
        // Example: for a 1920x1080 surface with sizes 2560x1440, 1280x720 and 1920x1080, the first
        // is skipped for being too wide and 1920x1080 wins by area; an empty list or no fitting
        // size returns null.
        for (size in supportedPreviewSizes) {
            if (size.width <= surfaceWidth && size.height <= surfaceHeight) {
                if (bestSize == null || size.width * size.height > bestSize.width * bestSize.height) {
                    bestSize = size
                }
            }
        }
        return bestSize
    }

    // The captured picture is discarded; taking it only freezes the preview.
    private val pictureCallback = Camera.PictureCallback { _, _ -> }

    override fun onResume() {
        super.onResume()
        // Applied on each resume, so full screen is set again after returning to this screen.
        WindowHelper.setFullScreen(this, true)
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, RulerActivity::class.java))
    }
}
