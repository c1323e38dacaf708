package ZalsaRix

import feature.MapProvider
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** The user's current location (the map's last known one) and the distance between two points. */
object LocationHelper {
    fun getInstance() = this

    fun getCurrentLocation() = MapProvider.get().getLastLocation()

    fun getDistanceCalculator() = DistanceCalculator

    object DistanceCalculator {
        /** The great-circle distance in metres (haversine). */
        fun calculateDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
            return 2 * 6_371_000.0 * asin(sqrt(a))
        }
    }
}
