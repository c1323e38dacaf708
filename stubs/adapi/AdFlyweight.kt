// Stand-in for the ad SDK's "adapi" types: the ad, its close and its event listener.
package adapi

import android.app.Activity
import android.view.View

interface AdFlyweight {
    fun show(activity: Activity, container: View, listener: AdEventListener)
}

interface CloseableAd {
    fun close()
}

interface AdEventListener {
    fun onClick()
    fun onShow()
    fun onFailure(adError: adbase.AdError)
    fun onClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
}
