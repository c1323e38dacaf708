/*
 * Tests the capture page, which recognizes objects in a photo. Its type extra picks the tabs, the
 * camera permission is asked for on open and storage on the first capture. An album image goes
 * through login, a reward ad and a request to the OcrServer test rule before a result screen
 * opens. Each test opens the page through open, which runs the full activity setup and then idles
 * so that posted work is done.
 */
package app.capture

import F9eFeeee763.CheckPermissionDialog
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.io.BaiduOcrClient
import app.recognition.OptionRegistry
import com.b.w.mobile.R
import com.bw.ui_measure.ResultActivity
import common.PermissionTipDialog
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import prefs.Prefs
import testing.OcrServer
import testing.image
import testing.idle
import testing.idleUntil
import testing.rows

@RunWith(RobolectricTestRunner::class)
class CapturePageTest {
    @get:Rule
    val folder = TemporaryFolder()
    @get:Rule
    val server = OcrServer()

    private fun open(type: Int) = Robolectric.buildActivity(CapturePageActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CapturePageActivity::class.java).putExtra("type", type)).setup().get()
            .also { idle() }

    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Writes a solid-colour image, sends it back as the album chooser's result, then idles until
     * the given condition holds before deleting the file.
     */
    private fun pick(activity: Activity, rgb: Int, until: () -> Boolean) {
        val file = folder.image(rgb)
        generateSequence { shadowOf(activity).nextStartedActivity }.count() // the camera's permission request
        activity.findViewById<View>(R.id.album_button).performClick()
        // The chooser intent sits in both the for-result queue and the plain started queue, so the
        // second read only clears it from the latter.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(request, shadowOf(activity).nextStartedActivity)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil(until)
        file.delete()
    }

    @Test
    fun tabsFollowTheTypeAndTheCameraAndStorageAreAskedFor() {
        val activity = open(4)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val rows = activity.findViewById<RecyclerView>(R.id.menu_recycler).rows().map { it.findViewById<TextView>(R.id.type_text) }
        // Type 4 lists the recognition options after the first two, and the second tab is the
        // highlighted one.
        assertEquals(OptionRegistry.recognitionOptions.drop(2).map { it.title }, rows.map { it.text })
        assertEquals(listOf(Color.WHITE, Color.YELLOW), rows.take(2).map { it.currentTextColor })

        // Storage is not granted here, so the capture tap adds both the check dialog and a tip
        // whose confirm asks for the two storage permissions.
        activity.findViewById<View>(R.id.capture_button).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CheckPermissionDialog") is CheckPermissionDialog)
        val tip = activity.supportFragmentManager.findFragmentByTag("permission_dialog") as PermissionTipDialog
        tip.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun anAlbumImageIsRecognizedAfterTheRewardAdOnceLoggedIn() {
        grantStorage()
        val activity = open(4)
        // The first pick only logs in: a token is stored, the reward ad is logged as closed and no
        // screen opens.
        pick(activity, 0xE02020) { Prefs.getString("access_token", "").isNotEmpty() }
        assertTrue(Prefs.getString("access_token", "").isNotEmpty())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue("new_capture_page_reward_ad_close" in ShadowLog.getLogsForTag("Analytics").map { it.msg })

        // The second pick, with a token already stored, opens the result screen; its first name is
        // the match returned for this red image.
        pick(activity, 0xE02020) { shadowOf(activity).peekNextStartedActivity() != null }
        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val names = result.findViewById<RecyclerView>(R.id.name_list).rows()
        assertEquals("狐狸", names[0].findViewById<TextView>(R.id.sr_name).text)
        assertTrue(names[0].findViewById<TextView>(R.id.sr_percent).text.startsWith("相似度:"))

        // A grey image yields no match, which shows a toast instead of opening a screen.
        pick(activity, 0x808080) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未识别出目标物", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTapBeforeTheCameraIsBoundLeavesTheButtonOnAndShowsNoLoading() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The activity is built without setup and without a type extra; the tap comes before the
        // camera is bound, so the button stays enabled and no scan loading dialog is added.
        val activity = Robolectric.buildActivity(CapturePageActivity::class.java).create().start().resume().get()
        activity.findViewById<View>(R.id.capture_button).performClick()
        idle()
        assertTrue(activity.findViewById<View>(R.id.capture_button).isEnabled)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ScanLoadingDialog"))
    }
}
