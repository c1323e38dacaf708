// Stand-in for the map SDK's "mapapi" types: the location value, the location request and listener,
// the map view's options and the SDK's location permission helper.
package mapapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import feature.MapProvider

/** A location: a place's name and city (empty for a plain fix), its address and coordinates. */
data class LocationInfo(
    val name: String, val city: String, val address: String?,
    val latitude: Double, val longitude: Double, val errorCode: Int,
)

interface LocationListener {
    fun onReceiveLocation(locationInfo: LocationInfo?)
}

/** A request for one fix. */
class LocationRequest

class MapOptions(
    val zoomGestures: Boolean, val scrollGestures: Boolean, val rotateGestures: Boolean, val tiltGestures: Boolean,
    val compass: Boolean, val scaleBar: Boolean, val myLocation: Boolean, val markerIcon: Int,
)

object PermissionHelper {
    /** Opens the app's page in the system settings. */
    fun goToSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
    }

    /**
     * True until the location permission has been asked for once (the caller asks when this answers true), then
     * false: with no rationale to show, a permission that was asked for is refused for good.
     */
    fun canRequestAgain(): Boolean {
        val prefs = MapProvider.context.getSharedPreferences("mapapi", Context.MODE_PRIVATE)
        return !prefs.getBoolean("location_asked", false).also { prefs.edit().putBoolean("location_asked", true).apply() }
    }

    fun isLocationServiceEnabled(activity: Activity) =
        LocationManagerCompat.isLocationEnabled(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}
