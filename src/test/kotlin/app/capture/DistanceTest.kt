/*
 * Tests the distance-measuring screen, which reads the phone's tilt from the accelerometer. From
 * two presses of the measure button and the user's height, it works out a horizontal distance and
 * an object height. A fake accelerometer is registered with the sensor shadow so that tilt can
 * push readings to the screen's listeners. The A/B group stored in Prefs decides whether the
 * reward ad comes before the camera or before the result. AdStatus is reset after each test so
 * that ad state set by one test does not reach the next.
 */
package app.capture

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.InaccurateDialog
import app.dialog.TechDialog
import app.recognition.OptionRegistry
import com.b.w.mobile.R
import com.b.w.mobile.ui.core.AbTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import prefs.Prefs
import state.AdStatus
import testing.idle
import testing.rows
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class DistanceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
    /**
     * Registered at construction, before any test opens the screen.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also(sensors::addSensor)

    private fun open(type: Int) = Robolectric.buildActivity(DistanceActivity::class.java,
        Intent(app, DistanceActivity::class.java).putExtra("type", type)).setup().get().also { idle() }

    /** Holds the phone with its camera looking [degrees] above the horizon. */
    private fun tilt(degrees: Double) {
        val a = Math.toRadians(degrees)
        // Gravity is split between the y and z axes: at 0 degrees all 9.81 is on y; at 52 degrees
        // y gets about 6.04 and z about -7.73; a negative angle flips the sign of z.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setValues(floatArrayOf(0f, (9.81 * cos(a)).toFloat(), (-9.81 * sin(a)).toFloat())).build())
    }

    private fun DistanceActivity.press(degrees: Double) {
        tilt(degrees)
        findViewById<View>(R.id.measure_button).performClick()
        idle()
    }

    private fun DistanceActivity.captureImage(id: Int) =
        assertEquals(getDrawable(id)!!.constantState, findViewById<ImageView>(R.id.capture_button).drawable.constantState)

    @After
    fun resetAds() = AdStatus.reset()

    @Test
    fun heightTabsDialogsAndBack() {
        Prefs.putString(AbTest.KEY_GROUP, "measure_b")
        // Group measure_b shows the reward ad as soon as the screen opens, and type 13 highlights
        // the third height tab.
        val activity = open(13)
        assertEquals("shown: slot 2000", ShadowLog.getLogsForTag("StandInAd").first().msg)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val tabs = activity.findViewById<RecyclerView>(R.id.type_recycler).rows().map { it.findViewById<TextView>(R.id.type_text) }
        assertEquals(OptionRegistry.heightOptions.map { it.title }, tabs.map { it.text })
        assertEquals(listOf(false, false, true, false, false), tabs.map { it.currentTextColor == android.graphics.Color.YELLOW })

        activity.findViewById<View>(R.id.height_text).performClick()
        idle()
        val heightDialog = activity.supportFragmentManager.findFragmentByTag("height_edit")!!.requireView()
        heightDialog.findViewById<EditText>(R.id.et_height).setText("182")
        heightDialog.findViewById<View>(R.id.btn_confirm).performClick()
        // The confirmed height shows on the screen at once and is saved under the same user_height
        // key that the height dialog writes.
        assertEquals("182", activity.findViewById<TextView>(R.id.height_text).text.toString())
        assertEquals("182", Prefs.getString("user_height", ""))

        activity.findViewById<View>(R.id.tech_button).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("tech_dialog") is TechDialog)

        activity.findViewById<View>(R.id.back_button).performClick()
        // Back finishes with result code 1000, the code the home screen answers with its reward
        // ad.
        assertEquals(1000, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun twoTiltedPressesGiveDistanceAndHeightAfterTheRewardAd() {
        Prefs.putString(AbTest.KEY_GROUP, "measure_a")
        Prefs.putString("user_height", "160")
        val activity = open(11)
        assertEquals("160", activity.findViewById<TextView>(R.id.height_text).text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // In measure_a, the first press, 38 degrees below the horizon, only switches the capture
        // button to its measuring image and shows no ad yet.
        activity.press(-38.0)
        activity.captureImage(com.bw.ui_measure.R.drawable.ic_capture_measuring)
        assertTrue(ShadowLog.getLogsForTag("StandInAd").isEmpty())

        activity.press(52.0)
        assertEquals("shown: slot 2000", ShadowLog.getLogsForTag("StandInAd").first().msg)
        val shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        // The expected numbers agree with a distance of 160 / tan 38° ≈ 204.8 and a height of 160
        // + 204.8 × tan 52° ≈ 422.1; the second press shows the ad first and restores the normal
        // capture image.
        assertEquals("物体高度：422.1\n水平距离204.8\n身高160.0\n仰视52.0\n俯视38.0\n", shown.message.toString())
        activity.captureImage(com.bw.ui_measure.R.drawable.ic_capture_normal)

        // A first sighting above the horizon gives no distance ahead.
        activity.press(5.0)
        activity.press(20.0)
        // The failure is reported through InaccurateDialog, added with its class name as tag.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("InaccurateDialog") is InaccurateDialog)
    }

    @Test
    fun theFirstOpenDrawsTheInstallsMeasuringGroupAndKeepsIt() {
        // No group is stored beforehand, so this first open draws one and writes it under
        // AbTest.KEY_GROUP.
        open(11)
        val group = Prefs.getString(AbTest.KEY_GROUP, "")
        assertTrue(group in listOf("measure_a", "measure_b"))
        // Outside measure_a the reward ad comes before the camera.
        assertEquals(group != "measure_a", ShadowLog.getLogsForTag("StandInAd").isNotEmpty())
        assertEquals(group, AbTest.getGroup())
    }
}
