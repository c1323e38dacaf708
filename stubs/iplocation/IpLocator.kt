// Stand-in for the IP location service: answers, a moment later, with the city of this machine's
// (stand-in) address.
package iplocation

import android.os.Handler
import android.os.Looper

data class IpLocation(val address: String, val latitude: Double?, val longitude: Double?)

object IpLocator {
    val answer = IpLocation("北京市", 39.904200, 116.407400)

    fun locate(callback: (IpLocation?) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({ callback(answer) }, 200)
    }
}
