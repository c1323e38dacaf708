/*
 * Tests the measure menu in MainActivity: fetching a token on entry, the banner, each option's
 * screen and the camera-permission flow. openMenu registers fragment lifecycle callbacks that put
 * a probe view into the banner area, so every visibility the area takes is recorded in
 * bannerStates. askForCamera walks the explanation dialog, the hint dialog and the system request
 * in that order, and answers the request through answerPermissionRequest. Started screens are read
 * from the shadow activity's queue.
 */
package com.bw.ui_measure

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dialog.GoMeasureDialog
import app.io.BaiduOcrClient
import com.b.w.mobile.MainActivity
import com.b.w.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permission.PermissionDialog
import prefs.Prefs
import testing.answerPermissionRequest
import testing.OcrServer
import testing.idle
import testing.idleUntil
import testing.isShowing
import testing.rows
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class MeasureMainFragmentTest {
    @get:Rule
    val server = OcrServer()
    /**
     * Each visibility the banner root took, in order, as reported to the probe view that openMenu
     * adds.
     */
    private val bannerStates = mutableListOf<Int>()
    private lateinit var activity: MainActivity

    private fun tab(title: String) {
        activity.binding.sections.children.first { (it as TextView).text == title }.performClick()
        idle()
    }

    /** Starts the app and opens the measure menu (anew), noting each visibility its banner area takes. */
    private fun openMenu(): MeasureMainFragment {
        activity = startApp()
        // Another tab is shown first, and the callbacks are registered before "测量" is opened, so
        // the MeasureMainFragment is created after they exist and its banner gets the probe.
        tab("博物馆")
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                // viewLifecycleOwnerLiveData emits each time the fragment's view is created, and
                // null when the view is destroyed, so a probe is added to every new view.
                if (f is MeasureMainFragment) f.viewLifecycleOwnerLiveData.observeForever { owner ->
                    if (owner != null) f.binding.menuBannerRoot.addView(object : View(activity) {
                        override fun onVisibilityChanged(changedView: View, visibility: Int) {
                            // onVisibilityChanged is also called for changes on any ancestor, with
                            // changedView set to that ancestor. Keeping only changes of the direct
                            // parent records the banner root alone.
                            if (changedView === parent) bannerStates += visibility
                        }
                    })
                }
            }
        }, false)
        tab("测量")
        return activity.supportFragmentManager.findFragmentByTag("测量") as MeasureMainFragment
    }

    /** Taps an option without the camera permission, confirms the explanation and answers the request. */
    private fun askForCamera(fragment: MeasureMainFragment, row: View, granted: Boolean) {
        row.performClick()
        idle()
        val explanation = fragment.childFragmentManager.findFragmentByTag("permission_dialog") as PermissionDialog
        assertEquals(activity.getString(R.string.camera_permission_tip),
            explanation.dialog!!.findViewById<TextView>(R.id.tv_message).text.toString())
        explanation.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue((activity.supportFragmentManager.findFragmentByTag("PermissionHintDialog") as PermissionDialog).isShowing())
        // answerPermissionRequest returns the permissions that were asked for, and the hint dialog
        // must be gone once the answer arrives.
        assertEquals(listOf(Manifest.permission.CAMERA), activity.answerPermissionRequest(granted))
        assertNull(activity.supportFragmentManager.findFragmentByTag("PermissionHintDialog"))
    }

    /**
     * Null when no activity was started since the last read.
     */
    private fun nextScreen() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun menuFetchesATokenShowsTheBannerAndOpensEachOptionsScreen() {
        // An expired token is stored, so opening the menu has to fetch a fresh one; idleUntil
        // waits for that.
        Prefs.get().putString("access_token", "expired")
        Prefs.get().putLong("expire", System.currentTimeMillis() - 1000)
        val fragment = openMenu()
        assertEquals(listOf(View.VISIBLE, View.GONE), bannerStates) // loaded, shown, then closed by the stand-in
        idleUntil { BaiduOcrClient.isTokenValid() }
        assertTrue(Prefs.get().getString("access_token", "").startsWith("24."))

        val rows = fragment.binding.recyclerView.rows()
        // Row index 3 is animal recognition, and after the grant it starts PhotoCaptureActivity
        // with type 4, one more than the index.
        assertEquals(9, fragment.binding.recyclerView.adapter!!.itemCount)
        assertEquals("动物识别", rows[3].findViewById<TextView>(R.id.title_view).text.toString())
        askForCamera(fragment, rows[3], granted = true)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoCaptureActivity::class.java.name, started.component!!.className)
        assertEquals(4, started.getIntExtra("type", 0))

        // The camera permission is now held, so row 0 opens ScanActivity directly. Row 1 first
        // shows the go-measure dialog, whose button opens RulerActivity.
        rows[0].performClick()
        assertEquals(ScanActivity::class.java.name, nextScreen())
        rows[1].performClick()
        idle()
        val goMeasure = fragment.childFragmentManager.findFragmentByTag("go_measure") as GoMeasureDialog
        goMeasure.dialog!!.findViewById<View>(R.id.btn_go_measure).performClick()
        idle()
        assertEquals(RulerActivity::class.java.name, nextScreen())
        assertEquals(emptyList<String>(), fragment.childFragmentManager.fragments.map { it.tag }) // go-measure and ad loading dialogs closed
    }

    @Test
    fun aRefusalWithNoRationaleOffersTheSettings() {
        val fragment = openMenu()
        // Row 5 is refused with no rationale available, so no screen starts and
        // check_permission_dialog appears in the activity's manager.
        askForCamera(fragment, fragment.binding.recyclerView.rows()[5], granted = false)
        assertNull(nextScreen())
        assertTrue(activity.supportFragmentManager.fragments.any { it.tag == "check_permission_dialog" })
    }
}
