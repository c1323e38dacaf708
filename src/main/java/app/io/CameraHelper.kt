/*
 * Small CameraX helpers: checks for a flash or a front or back lens, a choice of the preset aspect
 * ratio closest to a view's size, and a torch switch.
 */
package app.io

import android.content.Context
import android.content.pm.PackageManager
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraProvider
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object CameraHelper {

    const val RATIO_4_3 = 4.0 / 3.0
    const val RATIO_16_9 = 16.0 / 9.0

    fun hasFlash(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    fun hasFrontCamera(cameraProvider: CameraProvider): Boolean {
        return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
    }

    fun hasBackCamera(cameraProvider: CameraProvider): Boolean {
        return cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
    }

    fun chooseAspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // Picks whichever preset the long-to-short ratio is closer to, with ties going to 4:3. For
        // example, 1080x1920 gives 1.78, which is 0 from 16:9 and 0.44 from 4:3, so the result is
        // RATIO_16_9.
        return if (abs(previewRatio - RATIO_4_3) <= abs(previewRatio - RATIO_16_9)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    fun toggleTorch(mCamera: Camera) {
        if (!mCamera.cameraInfo.hasFlashUnit()) {
            return
        } else {
            // A torch state that is still null counts as off, so the toggle turns the torch on.
            val flashEnabled = mCamera.cameraInfo.torchState.value == TorchState.ON
            mCamera.cameraControl.enableTorch(!flashEnabled)
        }
    }
}
