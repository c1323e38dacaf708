/*
 * Tests the magnifier section of the main screen, which lists five font scales and writes the
 * chosen one to the system font setting. With write-settings access, a pick runs an ad and then a
 * success dialog whose countdown writes the scale and restarts the app. Without access, a pick
 * leads to a permission dialog, a guide screen and the system settings request. Unless
 * MAGNIFIER_NOVICE_KEY is stored as false, a novice dialog's choice sets the scale, and the
 * experiment group decides whether an extra ad comes first. Access is faked through the AppOps
 * shadow, and Analytics log messages record which ads ran.
 */
package app.garvalia

import F9eFeeee763.RequestPermissionDialog
import ValsaVex.MAGNIFIER_NOVICE_KEY
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.b.w.mobile.MainActivity
import com.b.w.mobile.R
import com.b.w.mobile.ui.core.ExperimentConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import prefs.Prefs
import testing.idle
import testing.idleFor
import testing.isShowing
import testing.rows
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class MagnifierTest {
    /**
     * Sets the write-settings app op for this app's own uid and package; false sets MODE_ERRORED,
     * which the tests below treat as no access.
     */
    private fun allowWriteSettings(allowed: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
            Process.myUid(), app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    private fun openMagnifier(): MainActivity = startApp().also { activity ->
        activity.binding.sections.children.first { (it as TextView).text == "放大镜" }.performClick()
        idle()
    }

    private fun MainActivity.scaleRows() = findViewById<RecyclerView>(R.id.recycler_view).rows()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Suppress("UNCHECKED_CAST")
    private fun <D : DialogFragment> MainActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as D

    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    /** Confirms the permission dialog; returns the write-settings request after checking the guide over it. */
    private fun MainActivity.confirmPermissionDialog(): Intent {
        val ask = dialog<RequestPermissionDialog>("RequestPermissionDialog")
        assertEquals("使用放大字体功能需要获取允许修改系统设置权限", ask.requireView().text(R.id.tv_hint))
        ask.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The confirm starts two activities in this order: the guide first, then the
        // write-settings request for this package; reading them the other way round would fail the
        // action check.
        val guideIntent = shadowOf(this).nextStartedActivity
        val request = shadowOf(this).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.action)
        assertEquals("package:com.b.w.mobile", request.dataString)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        // Confirming the guide only finishes it; the settings request stays pending for the caller
        // to answer.
        guide.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(guide.isFinishing)
        return request
    }

    @Test
    fun sectionListsTheFiveScalesWithTheSystemOneInUse() {
        RuntimeEnvironment.setFontScale(1.4f)
        // With the system scale at 1.4, the fourth row is the one marked in use.
        val rows = openMagnifier().scaleRows()
        assertEquals(listOf("0.9倍", "1.0倍", "1.2倍", "1.4倍", "1.6倍"), rows.map { it.text(R.id.scale_label) })
        assertEquals(listOf("使用", "使用", "使用", "使用中", "使用"), rows.map { it.text(R.id.action_button) })
    }

    @Test
    fun pickWithAccessRunsTheAdThenTheSuccessCountdownWritesTheScaleAndRestarts() {
        // Storing the novice key as false skips the novice dialog, so the pick goes straight to
        // the ad.
        Prefs.putBoolean(MAGNIFIER_NOVICE_KEY, false)
        allowWriteSettings(true)
        val activity = openMagnifier()
        ShadowChoreographer.setPaused(true) // the loading dialog's spinning takes its time, not an idle()'s
        activity.scaleRows()[3].performClick()
        idleFor(1) // the loading dialog goes, then the success dialog comes
        assertTrue(events().contains("font_magnifier_fragment_permission_internal_ad_load_close"))
        val success = activity.dialog<FontUpdateSuccessDialog>("FontUpdateSuccessDialog")
        assertTrue(success.isShowing())
        assertEquals("使用中", activity.scaleRows()[3].text(R.id.action_button))
        // The success dialog counts down: three seconds in, its button shows the two-second text,
        // and two seconds later 1.4 is in Settings.System and the app restarts.
        idleFor(3)
        assertEquals("2秒后自动重启", success.requireView().text(R.id.tv_confirm))
        idleFor(2)
        assertEquals(1.4f, Settings.System.getFloat(activity.contentResolver, Settings.System.FONT_SCALE))
        val relaunch = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, relaunch.component?.className)
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Only the two flags are masked out, so other flags on the relaunch intent do not matter.
        assertEquals(flags, relaunch.flags and flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickWithoutAccessExplainsOpensSettingsAndTheGuideAndADenialShowsTheToast() {
        Prefs.putBoolean(MAGNIFIER_NOVICE_KEY, false)
        allowWriteSettings(false)
        val activity = openMagnifier()
        activity.scaleRows()[4].performClick()
        idle()
        val request = activity.confirmPermissionDialog()
        // A cancelled request shows the toast and adds no success dialog; along this path, the
        // ad's close event is logged twice.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("需要授权来修改字体大小", ShadowToast.getTextOfLatestToast())
        assertEquals(2, events().count { it == "font_magnifier_fragment_permission_internal_ad_load_close" })
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("FontUpdateSuccessDialog"))
    }

    @Test
    fun noviceInGroupCSeesTheDialogAfterTwoSecondsThenBothAdsAndAGrantAppliesItsScale() {
        Prefs.putString(ExperimentConfig.KEY_GROUP, "magnifier_c")
        allowWriteSettings(false)
        val activity = openMagnifier()
        // In group magnifier_c, the novice dialog opens by itself two seconds after the section
        // opens, with the middle option preselected.
        idleFor(2)
        val novice = activity.dialog<MagnifierNoviceDialog>("MagnifierNoviceDialog").requireView()
        assertTrue(novice.findViewById<RadioButton>(R.id.rb_middle).isChecked)
        novice.findViewById<RadioButton>(R.id.rb_large).performClick()
        novice.findViewById<View>(R.id.btn_confirm).performClick()
        idleFor(2)
        val shows = events().filter { it.endsWith("_internal_show") }
        assertEquals(listOf("font_magnifier_fragment_extra_internal_show", "font_magnifier_fragment_novice_internal_show"), shows)

        val request = activity.confirmPermissionDialog()
        // Going through the novice dialog stores its key as false, the value that skips the dialog
        // in the tests above.
        assertFalse(Prefs.getBoolean(MAGNIFIER_NOVICE_KEY, true))
        allowWriteSettings(true)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        idle()
        val success = activity.dialog<FontUpdateSuccessDialog>("FontUpdateSuccessDialog")
        assertTrue(success.isShowing())
        // The large option maps to 1.8; in the next test, the middle option maps to 1.4.
        assertEquals(1.8f, success.fontScale)
    }

    @Test
    fun noviceFirstPickOpensTheDialogOnceWithThatBandAndItsChoiceReachesTheSuccessDialog() {
        allowWriteSettings(true)
        val activity = openMagnifier()
        // The first row is the lowest scale; it opens the novice dialog once with its novice
        // option checked, and the choice is then changed to middle.
        activity.scaleRows()[0].performClick()
        idleFor(2)
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is MagnifierNoviceDialog })
        val novice = activity.dialog<MagnifierNoviceDialog>("MagnifierNoviceDialog").requireView()
        assertTrue(novice.findViewById<RadioButton>(R.id.rb_novice).isChecked)
        novice.findViewById<RadioButton>(R.id.rb_middle).performClick()
        novice.findViewById<View>(R.id.btn_confirm).performClick()
        idleFor(2)
        // The install's magnifier group, drawn at the first read and kept: magnifier_c sees the extra ad first.
        val group = Prefs.getString(ExperimentConfig.KEY_GROUP, "")
        assertTrue(group in listOf("magnifier_a", "magnifier_b", "magnifier_c"))
        assertEquals(group == "magnifier_c", events().any { it.startsWith("font_magnifier_fragment_extra") })
        val success = activity.dialog<FontUpdateSuccessDialog>("FontUpdateSuccessDialog")
        assertTrue(success.isShowing())
        assertEquals(1.4f, success.fontScale)
    }

    @Test
    fun fadingTipShowsItsTextsThenFadesAway() {
        // The same check as the fade hint in DialogsTest, for this package's own dialog with its
        // own view ids.
        FadingTipDialog(startApp(), "视频过后", "即可识别成功").show()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("视频过后", dialog.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("即可识别成功", dialog.findViewById<TextView>(R.id.message_text).text.toString())
        idleFor(7)
        assertFalse(dialog.isShowing)
    }
}
