/*
 * Tests RulerActivity's camera preview, lock button and failure handling under Robolectric with
 * DeviceCamera, a ShadowCamera subclass. DeviceCamera throws after release, stops the preview
 * after a picture, and can be told to fail on setPreviewDisplay. Its companion keeps the last
 * camera created and the failure flag, and both are shared by every test in the class. The surface
 * is laid out to 1280×800, and its fake holder's callbacks are invoked by hand to drive the
 * activity's surface handling.
 */
package com.bw.ui_measure

import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Button
import com.b.w.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import java.io.IOException

/**
 * Every Camera created in this class's tests gets the DeviceCamera shadow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RulerActivityTest.DeviceCamera::class])
class RulerActivityTest {
    /**
     * Robolectric's camera as a device's behaves: it stops its preview once a picture is taken, refuses
     * calls after its release, and may fail to take the preview surface.
     */
    @Implements(Camera::class)
    class DeviceCamera : ShadowCamera() {
        init {
            // Each new shadow overwrites opened, so after the activity starts it points to the
            // activity's camera and not to one opened earlier by the test.
            opened = this
        }

        @Implementation
        override fun setPreviewDisplay(holder: SurfaceHolder?) {
            if (surfaceFails) throw IOException("setPreviewDisplay failed")
            super.setPreviewDisplay(holder)
        }

        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            // check throws IllegalStateException on any use after release, which makes calls on a
            // released camera fail the test.
            check(!isReleased) { "Method called after release()" }
            super.takePicture(shutter, raw, jpeg)
            // Preview stops after a picture is taken, so the preview is off until something
            // restarts it.
            stopPreview()
        }

        @Implementation
        override fun stopPreview() {
            check(!isReleased) { "Method called after release()" }
            super.stopPreview()
        }

        companion object {
            var opened: DeviceCamera? = null
            var surfaceFails = false
        }
    }

    /**
     * The text colour is compared with the resolved colour value of the resource, while the
     * background is compared by the resource id it was created from.
     */
    private fun assertLockShows(lock: Button, text: String, background: Int, color: Int) {
        assertEquals(text, lock.text.toString())
        assertEquals(background, shadowOf(lock.background).createdFromResId)
        assertEquals(lock.context.getColor(color), lock.currentTextColor)
    }

    @Test
    fun previewRunsAtTheLargestFittingSizeAndTheLockFreezesIt() {
        // The parameters come from a camera that is opened and then released. The test reads the
        // preview size back from this same object after the activity has set it, so the sizes
        // added here are the ones the activity sees.
        val parameters = Camera.open().run { parameters.also { release() } }
        shadowOf(parameters).run {
            initSupportedPreviewSizes()
            // The surface is 1280×800. 1920×1080 does not fit, and of the sizes that do, 1280×720
            // is the largest, ahead of 1024×768 and 640×480.
            for ((w, h) in listOf(640 to 480, 1920 to 1080, 1280 to 720, 1024 to 768)) addSupportedPreviewSize(w, h)
        }
        val activity = Robolectric.buildActivity(RulerActivity::class.java).setup().get()
        val surface = activity.findViewById<SurfaceView>(R.id.surface_view).apply { layout(0, 0, 1280, 800) }
        val holder = shadowOf(surface).fakeSurfaceHolder
        // Robolectric creates no real surface, so surfaceCreated is called on each registered
        // callback by hand.
        holder.callbacks.forEach { it.surfaceCreated(holder) }

        val camera = DeviceCamera.opened!!
        assertTrue(camera.isPreviewing)
        assertEquals(holder, camera.previewDisplay)
        assertEquals(1280 to 720, parameters.previewSize.run { width to height })

        val lock = activity.findViewById<Button>(R.id.lock_button)
        assertLockShows(lock, "锁定画面", R.drawable.bg_lock, R.color.text_default)
        // Locking stops the preview and switches the button's text and style. Unlocking restarts
        // the preview and restores them.
        lock.performClick()
        assertFalse(camera.isPreviewing)
        assertLockShows(lock, "取消锁定", R.drawable.bg_lock_cancel, R.color.lock_cancel_text)
        lock.performClick()
        assertTrue(camera.isPreviewing)
        assertLockShows(lock, "锁定画面", R.drawable.bg_lock, R.color.text_default)
    }

    @Test
    fun aSurfaceTheCameraCannotTakeReleasesItAndLaterTapsAndTheSurfacesEndLeaveItAlone() {
        // Set before the activity is built, so the first setPreviewDisplay throws IOException.
        DeviceCamera.surfaceFails = true
        val activity = Robolectric.buildActivity(RulerActivity::class.java).setup().get()
        val surface = activity.findViewById<SurfaceView>(R.id.surface_view).apply { layout(0, 0, 1280, 800) }
        val holder = shadowOf(surface).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // The camera must be released after the failure. The later lock tap and surfaceDestroyed
        // must then make no calls on it, since any such call would throw.
        assertTrue(DeviceCamera.opened!!.isReleased)
        activity.findViewById<Button>(R.id.lock_button).performClick()
        holder.callbacks.forEach { it.surfaceDestroyed(holder) }
    }

    @After
    fun surfacesWork() {
        DeviceCamera.surfaceFails = false
    }
}
