/*
 * Tests the home screen's feature list and scan button. Rows and feature views start the scan,
 * measuring and capture screens with their type extras. A measuring result of 1000 triggers a
 * reward ad. The scan button leads through a novice dialog, a reward ad, a fading hint and a guide
 * countdown to the measuring screen. Ad state in AdStatus is reset after each test.
 */
package app.capture

import F9eFeeee763.FadeHintDialog
import F9eFeeee763.ScanNoviceDialog
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recognition.OptionRegistry
import com.b.w.mobile.MainActivity
import com.b.w.mobile.R
import com.bw.ui_measure.ScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowView
import state.AdStatus
import testing.idle
import testing.idleFor
import testing.isShowing
import testing.rows
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class ScanHomeTest {
    @After
    fun resetAds() = AdStatus.reset()

    /**
     * Pops the next for-result start, checks that it is the distance screen under request code
     * 1000, and returns its type extra, or 0 if the extra is missing.
     */
    private fun MainActivity.measuringType(): Int {
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(DistanceActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1000, started.requestCode)
        return started.intent.getIntExtra("type", 0)
    }

    private fun events(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun featuresOpenTheirScreensAndMeasuringsResultRunsTheRewardAd() {
        val activity = startApp()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view).rows()
        assertEquals(OptionRegistry.measureOptions.map { it.title }, rows.map { it.findViewById<TextView>(R.id.title_view).text })

        // Row 1 starts the scan screen with a plain start, row 0 starts measuring for a result
        // with type 15, and row 3 starts the capture page with type 4.
        rows[1].performClick()
        assertEquals(ScanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        rows[0].performClick()
        assertEquals(15, activity.measuringType())
        rows[3].performClick()
        val capture = shadowOf(activity).nextStartedActivity
        assertEquals(CapturePageActivity::class.java.name, capture.component!!.className)
        assertEquals(4, capture.getIntExtra("type", 0))

        activity.findViewById<View>(R.id.feature12).performClick()
        assertEquals(12, activity.measuringType())
        // Opening measuring shows no ad by itself; the ad comes only when result 1000 returns, as
        // slot 1020.
        assertTrue(events("StandInAd").isEmpty())
        activity.findViewById<View>(R.id.feature11).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 1000, null)
        idle()
        assertEquals(listOf("shown: slot 1020"), events("StandInAd"))
    }

    @Test
    fun scanButtonOffersTheNoviceDialogAgainAfterItWasClosed() {
        val activity = startApp()
        fun novice() = activity.supportFragmentManager.findFragmentByTag("ScanNoviceDialog") as ScanNoviceDialog?
        val scan = activity.findViewById<View>(R.id.scan_button)
        ShadowView.clickOn(scan) // a tap that a disabled view ignores
        idle()
        // Closing the novice dialog removes its fragment within a second and leaves the scan
        // button tappable, so the next tap shows a new dialog.
        novice()!!.requireView().findViewById<View>(R.id.btn_close).performClick()
        idleFor(1)
        assertNull(novice())
        ShadowView.clickOn(scan)
        idle()
        assertTrue(novice()!!.isShowing())
    }

    @Test
    fun scanButtonLeadsThroughTheRewardAndTheGuideToMeasuring() {
        val activity = startApp()
        val scan = activity.findViewById<View>(R.id.scan_button)
        scan.performClick()
        idle()
        assertFalse(scan.isEnabled)
        val novice = activity.supportFragmentManager.findFragmentByTag("ScanNoviceDialog") as ScanNoviceDialog
        ShadowChoreographer.setPaused(true) // the hint's fading takes its time, not an idle()'s
        // The reward tap closes the dialog and runs the whole ad at once: no loading dialog stays,
        // and the four events are logged in order.
        novice.requireView().findViewById<View>(R.id.btn_reward).performClick()
        idle()
        assertFalse(novice.isShowing())
        assertNull(activity.supportFragmentManager.findFragmentByTag("ScanAdLoadingDialog"))
        assertEquals(listOf("trigger", "load_success", "show", "close").map { "scan_home_fragment_overlap_ad_$it" },
            events("Analytics"))
        val hint = ShadowDialog.getShownDialogs().filterIsInstance<FadeHintDialog>().single()
        assertEquals("广告过后，可", hint.findViewById<TextView>(R.id.tv_title).text)
        // After the ad, the next one starts loading, and the second startApp below relies on that.
        assertTrue(AdStatus.isAdLoading())

        val guideText = activity.findViewById<TextView>(R.id.guide_text)
        // The guide counts down from 4; four seconds later it is removed and measuring opens with
        // type 11.
        assertEquals("体验一下(4)", guideText.text)
        idleFor(4)
        assertNull(activity.findViewById<View>(R.id.guide_text))
        assertEquals(11, activity.measuringType())

        // With the next ad loading, a new start shows the guide at once; a tap on it opens measuring too.
        val again = startApp()
        idleFor(1)
        (again.findViewById<TextView>(R.id.guide_text).parent as View).performClick()
        assertNull(again.findViewById<View>(R.id.guide_text))
        assertEquals(11, again.measuringType())
    }
}
