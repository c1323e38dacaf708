// Stand-in for the map SDK's entry point: a map view that keeps its zoom (within a map's levels), type
// and position and writes them on itself, a location client that reports the device's last known
// location as the system's location service holds it, the last known location, and a place search
// over a small set of places the stand-in holds.
package feature

import android.content.Context
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.b.w.mobile.ui.map.core.MapType
import mapapi.LocationInfo
import mapapi.LocationListener
import mapapi.LocationRequest
import mapapi.MapOptions

object MapProvider {
    private var lastLocation = LocationInfo("", "北京市", "北京市", 39.904200, 116.407400, 0)
    private val client = LocationClient()

    /** name, type, address, latitude, longitude */
    class Place(val name: String, val type: String, val address: String, val latitude: Double, val longitude: Double)

    private val places = listOf(
        Place("全聚德饭店", "饭店", "前门大街30号", 39.899000, 116.397700),
        Place("北京饭店", "饭店", "东长安街33号", 39.908700, 116.408500),
        Place("物美超市", "超市", "西单北大街120号", 39.912000, 116.374000),
        Place("王府井百货大楼", "商场", "王府井大街255号", 39.915000, 116.410600),
        Place("前门如家宾馆", "宾馆", "前门东大街8号", 39.900500, 116.401200),
        Place("北京站", "火车站", "毛家湾胡同甲13号", 39.902900, 116.427000),
        Place("老北京炸酱面", "美食", "北池子大街2号", 39.910300, 116.401800),
        Place("王府井希尔顿酒店", "酒店", "王府井东街8号", 39.914300, 116.414100),
        Place("胡同便利商店", "商店", "南池子大街15号", 39.909900, 116.400500),
        Place("大华电影院", "电影院", "东长安街1号", 39.909100, 116.416200),
        Place("天安门东公共厕所", "厕所", "东长安街天安门东", 39.908100, 116.401900),
    )

    fun get() = this

    /** The app's context, which the SDK takes when the app makes its first map view. */
    lateinit var context: Context

    fun createMapView(activity: FragmentActivity, options: MapOptions, tag: String): MapView {
        context = activity.applicationContext
        return MapView(activity, options, lastLocation)
    }

    fun getLocationClient() = client

    fun setLastLocation(location: LocationInfo) {
        lastLocation = location
    }

    fun getLastLocation() = lastLocation

    /** The places whose name holds the keyword (any case), or whose type is the keyword. */
    fun searchPlaces(keyword: String) = places.filter { it.name.contains(keyword, ignoreCase = true) || it.type == keyword }

    class MapView(context: Context, options: MapOptions, private var position: LocationInfo) {
        private var zoom = 12f
        private var type = MapType.Standard
        private var state = "created"
        val view = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(0, options.markerIcon, 0, 0)
        }

        init {
            draw()
        }

        private fun draw() {
            view.setBackgroundColor(if (type == MapType.Satellite) Color.rgb(46, 74, 46) else Color.rgb(232, 240, 224))
            view.text = "${type.name} · 缩放 ${zoom.toInt()} · %.6f, %.6f · $state".format(position.latitude, position.longitude)
        }

        fun supportsMapTypes() = true
        fun getZoomLevel() = zoom
        fun setZoomLevel(level: Float) { zoom = level.coerceIn(3f, 21f); draw() }
        fun moveTo(location: LocationInfo, zoom: Float) { position = location; setZoomLevel(zoom) }
        fun setMapType(mapType: MapType) { type = mapType; draw() }
        fun getProviderName() = "替身地图"
        fun getSurveyQualification() = "甲测资字0000001"
        fun getReviewNumber(mapType: MapType) = if (mapType == MapType.Satellite) "GS(2026)0002号" else "GS(2026)0001号"
        fun getCopyrightColor() = Color.parseColor("#888888")
        fun onCreate(savedInstanceState: Bundle?) { state = "created"; draw() }
        fun onStart() { state = "started"; draw() }
        fun onResume() { state = "resumed"; draw() }
        fun onPause() { state = "paused"; draw() }
        fun onStop() { state = "stopped"; draw() }
        fun onDestroy() { state = "destroyed" }
    }

    /**
     * Half a second after start, unless stopped first, reports the device's last known location, the newest of the
     * system's enabled providers, or null (a failure) when none has one.
     */
    class LocationClient {
        private var handler: Handler? = null

        fun start(activity: FragmentActivity, request: LocationRequest, listener: LocationListener) {
            stop()
            val locations = activity.getSystemService(LocationManager::class.java)
            handler = Handler(Looper.getMainLooper()).apply {
                postDelayed({
                    val last = locations.getProviders(true).mapNotNull { locations.getLastKnownLocation(it) }.maxByOrNull { it.time }
                    listener.onReceiveLocation(last?.let { LocationInfo("", "", null, it.latitude, it.longitude, 0) })
                }, 500)
            }
        }

        fun stop() {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }
}
