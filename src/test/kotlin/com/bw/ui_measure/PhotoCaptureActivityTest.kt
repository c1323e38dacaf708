/*
 * Tests PhotoCaptureActivity's album path: asking for storage permission, picking an image,
 * recognizing it with the server that the OcrServer rule runs, and opening ResultActivity. The
 * page is opened with a "type" extra that selects both its highlighted tab and the recognition
 * kind. pickImage answers the picker with a one-colour image file and waits until
 * ScanAdLoadingDialog is gone, which marks the end of the handling. Whether a token exists decides
 * whether anything is sent, so tests call fetchAccessToken before picking when they need an
 * answer.
 */
package com.bw.ui_measure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import F9eFeeee763.ScanAdLoadingDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.io.BaiduOcrClient
import com.b.w.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.answerPermissionRequest
import testing.OcrServer
import testing.image
import testing.idle
import testing.idleUntil
import testing.rows

@RunWith(RobolectricTestRunner::class)
class PhotoCaptureActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    @get:Rule
    val server = OcrServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs the whole creation sequence up to visible, and idle() then lets posted work
     * finish before the test looks at the page.
     */
    private fun open(type: Int) = Robolectric.buildActivity(PhotoCaptureActivity::class.java,
        Intent(app, PhotoCaptureActivity::class.java).putExtra("type", type)).setup().get().also { idle() }

    /** Answers the album's picker with an image of one colour, then waits until the page is done with it. */
    private fun pickImage(activity: PhotoCaptureActivity, rgb: Int) {
        val file = folder.image(rgb, 40)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Sends the picked file's Uri back as an OK result for the exact intent the page started.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil { activity.supportFragmentManager.fragments.none { it is ScanAdLoadingDialog } }
    }

    /**
     * Drains the started activities and returns the first one aimed at ResultActivity, or null.
     * Activities read here are consumed.
     */
    private fun resultScreen(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }
        .firstOrNull { it.component?.className == ResultActivity::class.java.name }

    @Test
    fun aPickedImageIsRecognizedAndTheResultShown() {
        BaiduOcrClient.fetchAccessToken()
        val activity = open(4)
        val tabs = activity.binding.recyclerView.rows().map { it.findViewById<TextView>(R.id.type_text) }
        // Eight tabs are shown. Opened with type 4, only the third tab is yellow, so the page
        // highlights the tab for its type.
        assertEquals(8, activity.binding.recyclerView.adapter!!.itemCount)
        assertEquals(listOf("测高测距", "文字识别", "动物识别"), tabs.take(3).map { it.text.toString() })
        assertEquals(listOf(Color.WHITE, Color.WHITE, Color.YELLOW, Color.WHITE), tabs.take(4).map { it.currentTextColor })

        activity.binding.permissionButton.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("permissionHintDialog")!!.isAdded)
        assertEquals(1012, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), activity.answerPermissionRequest(granted = true))
        assertNull(activity.supportFragmentManager.findFragmentByTag("permissionHintDialog"))
        pickImage(activity, 0xE02020)
        // After a recognized pick the page finishes and has started ResultActivity, whose intent
        // is built here to read the first name.
        assertTrue(activity.isFinishing)
        val result = Robolectric.buildActivity(ResultActivity::class.java, resultScreen(activity)).setup().get()
        val names = result.findViewById<RecyclerView>(R.id.name_list).rows()
        assertEquals("狐狸", names[0].findViewById<TextView>(R.id.sr_name).text.toString())
    }

    @Test
    fun withoutATokenNothingIsSentAndNothingFoundKeepsThePage() {
        // Without a token, a pick is not sent, shows no "nothing found" toast, and leaves the page
        // open with no result.
        val activity = open(7)
        activity.binding.permissionButton.performClick()
        activity.answerPermissionRequest(granted = true)
        pickImage(activity, 0xE02020)
        assertFalse(ShadowToast.showedToast("未识别出目标物"))
        assertFalse(activity.isFinishing)
        assertNull(resultScreen(activity))

        BaiduOcrClient.fetchAccessToken()
        activity.binding.permissionButton.performClick()
        activity.answerPermissionRequest(granted = true)
        // With a token, an image of a different colour gets an answer with nothing found. The page
        // shows the toast, stays open and enables the capture button again.
        pickImage(activity, 0x808080)
        assertTrue(ShadowToast.showedToast("未识别出目标物"))
        assertFalse(activity.isFinishing)
        assertNull(resultScreen(activity))
        assertTrue(activity.binding.captureButton.isEnabled)
    }

    @Test
    fun aTapBeforeTheCameraIsBoundLeavesTheCaptureButtonOn() {
        // The page is built with no type extra, and only through resume, so the camera is not
        // bound yet when the capture button is tapped.
        val activity = Robolectric.buildActivity(PhotoCaptureActivity::class.java).create().start().resume().get()
        activity.binding.captureButton.performClick()
        assertTrue(activity.binding.captureButton.isEnabled)
    }
}
