/*
 * Robolectric tests drive the app's dialog fragments and one plain dialog on an activity from
 * startApp. Each test taps buttons and checks what the tap leaves behind: a started settings
 * intent, a callback that ran, a stored preference, or whether the dialog is still showing. Each
 * tap is followed by idle() or idleFor, because dismissals and countdowns only show up once the
 * main looper has run. Every fragment is first attached to the same activity through the showOn
 * helper.
 */
package F9eFeeee763

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import app.dialog.AddWidgetDialog
import app.dialog.GoMeasureDialog
import app.dialog.HeightEditDialog
import app.dialog.InaccurateDialog
import app.dialog.LoadingDialog
import app.dialog.SimilarityDialog
import app.dialog.TechDialog
import com.b.w.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.Prefs
import testing.idle
import testing.idleFor
import testing.isShowing
import testing.showOn
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh activity
     * from this initializer.
     */
    private val activity = startApp()

    /**
     * Looks a view up in the fragment's own hierarchy; requireView throws if the dialog has no
     * view yet, so this is only called after showOn.
     */
    private fun <T : View> androidx.fragment.app.DialogFragment.view(id: Int): T = requireView().findViewById(id)

    @Test
    fun permissionDialogsOpenSettingsOrRunTheListener() {
        val check = CheckPermissionDialog().showOn(activity)
        check.view<View>(R.id.btn_setting).performClick()
        idle()
        // The tap's intent is read from the shadow's queue of started activities; its data is a
        // package URI naming the app itself.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.b.w.mobile", settings.dataString)
        assertFalse(check.isShowing())

        var confirmed = false
        // A hint passed to newInstance replaces the default text that the no-arg instance shows at
        // the end of this test; confirming runs the listener and dismisses the dialog.
        val request = RequestPermissionDialog.newInstance("需要修改系统设置权限").apply {
            setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                override fun onClick() {
                    confirmed = true
                }
            })
        }.showOn(activity)
        assertEquals("需要修改系统设置权限", request.view<TextView>(R.id.tv_hint).text.toString())
        request.view<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(confirmed)
        assertFalse(request.isShowing())
        assertEquals("该功能要请求权限", RequestPermissionDialog().showOn(activity).view<TextView>(R.id.tv_hint).text.toString())
    }

    @Test
    fun scanDialogsShowTheirNameAndCountDown() {
        val loading = ScanAdLoadingDialog().apply { arguments = bundleOf("load_name" to "识别中") }.showOn(activity)
        assertEquals("识别中", loading.view<TextView>(R.id.tv_load_name).text.toString())

        val novice = ScanNoviceDialog().showOn(activity)
        // The button label carries a countdown: it reads 4 at once and 2 after idleFor(2), and
        // three seconds later the dialog has closed itself without any tap.
        assertEquals("领取奖励(4)", novice.view<TextView>(R.id.btn_reward).text.toString())
        idleFor(2)
        assertEquals("领取奖励(2)", novice.view<TextView>(R.id.btn_reward).text.toString())
        assertTrue(novice.isShowing())
        idleFor(3)
        assertFalse(novice.isShowing())
    }

    @Test
    fun heightDialogStoresDigitsOnly() {
        var confirmed: String? = null
        val dialog = HeightEditDialog().apply { onHeightConfirmed = { confirmed = it } }.showOn(activity)
        val confirm = dialog.view<View>(R.id.btn_confirm)
        // The first tap is made with an empty field and the second with a decimal; neither is
        // accepted, so the callback stays null and the dialog stays open.
        confirm.performClick()
        dialog.view<EditText>(R.id.et_height).setText("170.5")
        confirm.performClick()
        idle()
        assertTrue(dialog.isShowing())
        assertEquals(null, confirmed)

        // Only a plain digit string goes through: it reaches the callback, is saved under
        // user_height and closes the dialog.
        dialog.view<EditText>(R.id.et_height).setText("175")
        confirm.performClick()
        idle()
        assertEquals("175", confirmed)
        assertEquals("175", Prefs.get().getString("user_height", ""))
        assertFalse(dialog.isShowing())
    }

    @Test
    fun infoDialogsCloseAndGoMeasureRunsItsCallback() {
        var goes = 0
        val go = GoMeasureDialog().apply { onGoMeasure = { goes++ } }.showOn(activity)
        // The go button only runs the callback; the dialog stays until cancel is tapped.
        go.view<View>(R.id.btn_go_measure).performClick()
        assertEquals(1, goes)
        assertTrue(go.isShowing())
        go.view<View>(R.id.btn_cancel).performClick()
        idle()
        assertFalse(go.isShowing())

        // These three share the btn_close id, so one loop covers them; AddWidgetDialog is only
        // checked to show.
        for (dialog in listOf(InaccurateDialog(), SimilarityDialog(), TechDialog())) {
            dialog.showOn(activity).view<View>(R.id.btn_close).performClick()
            idle()
            assertFalse(dialog.isShowing())
        }
        assertTrue(AddWidgetDialog().showOn(activity).isShowing())
    }

    @Test
    fun loadingDialogShowsOnceAndCannotBeCancelled() {
        val loading = LoadingDialog()
        loading.showLoading(activity.supportFragmentManager)
        idle()
        // A second showLoading after the first has already run does not break anything, and the
        // dialog stays showing.
        loading.showLoading(activity.supportFragmentManager)
        idle()
        assertTrue(loading.isShowing())
        assertFalse(loading.isCancelable)
        loading.dismissLoading()
        idle()
        assertFalse(loading.isShowing())

        // In one pass of the main thread, before a show has run: a dismiss still closes it, a second show adds nothing.
        loading.showLoading(activity.supportFragmentManager)
        loading.dismissLoading()
        idle()
        assertFalse(loading.isAdded)
        loading.showLoading(activity.supportFragmentManager)
        loading.showLoading(activity.supportFragmentManager)
        idle()
        assertTrue(loading.isShowing())
    }

    @Test
    fun fadeHintShowsItsTextsThenFadesAway() {
        // This dialog is not a fragment, so it is fetched through ShadowDialog; after seven idled
        // seconds it has faded and closed.
        FadeHintDialog(activity, "视频过后", "即可识别成功").show()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("视频过后", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("即可识别成功", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        idleFor(7)
        assertFalse(dialog.isShowing)
    }
}
