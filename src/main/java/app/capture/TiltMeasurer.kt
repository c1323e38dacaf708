package app.capture

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bw.ui_measure.data.MsResult
import prefs.Prefs
import kotlin.math.asin
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * DistanceActivity's measuring helper: the phone's tilt, read from its accelerometer while the page is in front,
 * is taken at each press, first looking down at the foot of the object, then at its top. With the user's height
 * h (cm) and the down angle a, the distance is h / tan(a), and the object's height h + distance * tan(up angle).
 */
class TiltMeasurer(activity: ComponentActivity) : SensorEventListener, DefaultLifecycleObserver {
    private val sensors = activity.getSystemService(SensorManager::class.java)

    /** Degrees above the horizon that the back camera looks at. */
    private var tilt = 0f
    private var downAngle: Float? = null
    private var onResult: (MsResult) -> Unit = {}

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause(owner: LifecycleOwner) = sensors.unregisterListener(this)

    /** The reading points up, away from the ground; the camera looks along the phone's -z axis. */
    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        tilt = Math.toDegrees(asin(-z / sqrt(x * x + y * y + z * z)).toDouble()).toFloat()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    fun setOnResult(listener: (MsResult) -> Unit) {
        onResult = listener
    }

    fun start() {
        val down = downAngle ?: return run { downAngle = -tilt }
        val up = tilt
        val eye = Prefs.getString("user_height", "170").toFloat()
        val distance = eye / tan(Math.toRadians(down.toDouble())).toFloat()
        val height = eye + distance * tan(Math.toRadians(up.toDouble())).toFloat()
        onResult(MsResult(round(up), round(down + up), round(down), round(distance), eye, round(height)))
    }

    fun reset() {
        downAngle = null
    }

    private fun round(value: Float) = if (value.isFinite()) (value * 10).roundToInt() / 10f else value
}
