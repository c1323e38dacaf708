// Stand-in for the ad SDK's "adcore" types: the ad, its close, its callback and error.
package adcore

import android.app.Activity
import android.view.View

class AdError(val code: Int, val message: String)

interface AdFlyweight {
    fun show(activity: Activity, container: View, listener: AdCallback)
}

interface CloseableAd {
    fun close()
}

interface AdCallback {
    fun onAdShow()
    fun onAdFailed(adError: adsdk.AdError)
    fun onAdClick()
    fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
}
