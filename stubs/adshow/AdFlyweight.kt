// Stand-in for the ad SDK's "adshow" types: the ad and its two listener kinds.
package adshow

import android.app.Activity
import android.view.View

interface AdFlyweight {
    fun show(activity: Activity, container: View, listener: AdShowListener)
    fun show(activity: Activity, container: View, listener: AdCallback)
}

interface AdShowListener {
    fun onAdClick()
    fun onAdError(adError: aderror.AdError)
    fun onAdShow()
    fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
}

interface AdCallback {
    fun onAdShow()
    fun onAdClick()
    fun onAdLoadError(adError: adcore.AdError)
    fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
}
